/*
 * Logs the start of a manually entered OTP verification, then verifies the code with the current
 * or default auth type.
 */
package com.solnotra.sdk.auth.ui.viewModel

import android.os.Bundle

internal suspend fun AuthViewModel.verifyOtp(autoVerified: Boolean, otp: String) {
    if (!autoVerified) {
        val logger = loginSettings().analyticsTracker
        val params = Bundle().apply {
            putString("auth_provider", "PRIRADOR")
            putString("auth_type", "DEFAULT")
            putString("source", loginSettings().authConfig.phoneScreenConfig?.source?.name)
        }
        logger?.logEvent("OTP_VERIFICATION_INITIATED", null, params)
    }
    // Falls back to defaultAuthType when none is set, storing it so later calls reuse it.
    val authType = authService.authType ?: defaultAuthType.value
    authService.authType = authType
    authService.providers.getAuthManager(authType)?.verifyOtp(otp)
}
