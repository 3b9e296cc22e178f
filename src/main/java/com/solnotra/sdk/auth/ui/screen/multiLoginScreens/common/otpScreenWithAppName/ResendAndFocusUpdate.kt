/*
 * Refocuses the last OTP field when no error message is set and either resending is off while
 * verifying or some digit is entered. It first clears focus with force, then requests the last
 * field after 100 ms. Afterwards it overwrites otpDigits with errorMessages and canResend with
 * isVerifying, and the next call's condition reads both values.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.common.otpScreenWithAppName

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun updateResendAndFocus(
    focusManager: FocusManager,
    focusRequesters: ArrayList<FocusRequester>,
    canResend: MutableState<Boolean>,
    isVerifying: State<Boolean>,
    otpDigits: MutableState<List<String>>,
    errorMessages: State<List<String>>
) {
    if ((canResend.value == false && isVerifying.value) ||
        (otpDigits.value.any { it.isNotEmpty() } && errorMessages.value.all { it.isEmpty() })
    ) {
        // clear focus, then select the last field after a short delay
        if (errorMessages.value.all { it.isEmpty() }) {
            focusManager.clearFocus(force = true)
            delay(100)
            focusRequesters.last().requestFocus()
        }
    }
    otpDigits.value  = errorMessages.value
    canResend.value = isVerifying.value
}
