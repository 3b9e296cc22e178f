package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.common.otpScreenWithAppName

import com.facebook.appevents.k
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel

internal fun autoSubmitOtp(
    otp: String,
    viewModel: AuthViewModel
) {
    // Submits only non-empty input that also passes k.v.
    if (otp.isNotEmpty() && k.v(otp)) {
        viewModel.submitOtp(otp)
    }
}
