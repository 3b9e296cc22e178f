/*
 * Waits 150 ms, then focuses the last requester; an empty list throws NoSuchElementException.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.common.otpScreenWithAppName

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusLastAfterDelay(focusRequesters: ArrayList<FocusRequester>) {
    delay(150)
    focusRequesters.last().requestFocus()
}
