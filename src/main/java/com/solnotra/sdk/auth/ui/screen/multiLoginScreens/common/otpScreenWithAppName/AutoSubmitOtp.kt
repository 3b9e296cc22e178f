package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.common.otpScreenWithAppName

import androidx.core.text.isDigitsOnly
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel

internal fun autoSubmitOtp(
    otp: String,
    viewModel: AuthViewModel
) {
    // Submits only non-empty input that also is all digits.
    if (otp.isNotEmpty() && otp.isDigitsOnly()) {
        viewModel.submitOtp(otp)
    }
}
