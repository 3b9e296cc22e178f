/*
 * Builds one Bundle describing a login screen view and passes it to analytics.logEvent as
 * SCREEN_VIEW, reading loginMethods and screenConfig at the moment of each call.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen2

import android.os.Bundle
import listener.AnalyticsTracker as AnalyticsLogger
import core.AppModule as LoginState
import config.AuthConfig

class ScreenViewAnalyticsEffect(
    private val analytics: AnalyticsLogger,
    private val providerState: LoginState,
    private val screenState: AuthConfig
) {
    suspend operator fun invoke() {
        val bundle = Bundle().apply {
            putString("type", "LOGIN")
            // A null loginMethods gives an empty string; two methods give their values joined by
            // comma and space, e.g. "A, B".
            putString(
                "providers",
                providerState.loginMethods.orEmpty().joinToString(", ") { it.loginMethod.value })
            putString(
                "source",
                screenState.screenConfig?.source?.name ?: ""
            )
        }
        analytics.logEvent("SCREEN_VIEW", null, bundle)
    }
}
