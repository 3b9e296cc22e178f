/*
 * Counts resendSeconds down once per second to zero, then ends the cooldown.
 */
package com.solnotra.sdk.auth.ui.viewModel

import kotlinx.coroutines.delay

internal suspend fun AuthViewModel.startTimer() {
    while (resendSeconds.value > 0) {
        delay(1000)
        resendSeconds.value--
    }

    isCoolingDown.value = false
}
