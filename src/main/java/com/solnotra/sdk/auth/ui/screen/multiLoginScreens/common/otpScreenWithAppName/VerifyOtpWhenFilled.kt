/*
 * Passes the OTP held in the state to verifyOtp only when it is neither null nor empty; otherwise
 * does nothing.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.common.otpScreenWithAppName

import androidx.compose.runtime.MutableState
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel

internal fun verifyOtpWhenFilled(
    viewModel: AuthViewModel,
    otpState: MutableState<String?>
) {
    if (!otpState.value.isNullOrEmpty()) {
        viewModel.verifyOtp(otpState.value ?: "")
    }
}
