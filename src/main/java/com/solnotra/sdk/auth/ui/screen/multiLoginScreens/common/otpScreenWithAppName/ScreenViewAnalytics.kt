/*
 * Logs a SCREEN_VIEW event of type OTP_SCREEN with the configured source name; without a tracker
 * nothing is logged.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.common.otpScreenWithAppName

import listener.AnalyticsTracker
import config.AuthConfig

internal fun logScreenView(
    analytics: AnalyticsTracker?,
    screenState: AuthConfig?
) {
    analytics?.logEvent("SCREEN_VIEW", null, android.os.Bundle().apply {
        putString("type", "OTP_SCREEN")
        putString("source", screenState?.screenConfig?.source?.name)
    })
}
