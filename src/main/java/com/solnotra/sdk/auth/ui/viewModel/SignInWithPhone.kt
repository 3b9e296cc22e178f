/*
 * Records the chosen auth type on the service, then asks that type's manager either to resend the
 * OTP over a channel or to start phone sign-in.
 */
package com.solnotra.sdk.auth.ui.viewModel

import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.components.ResendChannel

internal suspend fun AuthViewModel.signInWithPhone(
    isResend: Boolean,
    resendChannel: ResendChannel?,
    phoneNumber: String,
    countryCode: String,
    authType: AuthType,
) {
    // A resend with a null channel falls to the else branch, which calls signInWithPhone with
    // isResend true.
    if (isResend && resendChannel != null) {
        authService.authType = authType
        authService.providers.getAuthManager(authType)?.resendOtp(
            phoneNumber,
            countryCode,
            resendChannel
        )
    } else {
        authService.authType = authType
        authService.providers.getAuthManager(authType)?.signInWithPhone(
            phoneNumber,
            countryCode,
            isResend
        )
    }
}
