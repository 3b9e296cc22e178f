/*
 * Builds a Bundle describing the login screen and sends it as one SCREEN_VIEW event through the
 * analytics logger on each invocation.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen1

import listener.AnalyticsTracker as AnalyticsLogger
import core.AppModule as LoginState
import config.AuthConfig
import android.os.Bundle

/**
 * Logs the screen-view analytics event for the login screen.
 */
internal class ScreenViewLogger(
    private val analyticsLogger: AnalyticsLogger,
    private val loginState: LoginState,
    private val loginUiState: AuthConfig,
) {
    operator fun invoke() {
        val params =
            Bundle().apply {
                putString("type", "LOGIN")
                putString(
                    "providers",
                    loginState.loginMethods.orEmpty().joinToString(", ") {
                        it.loginMethod
                            .name
                    },
                )
                putString(
                    "source",
                    loginUiState.screenConfig?.source?.name ?: "",
                )
            }
        analyticsLogger.logEvent("SCREEN_VIEW", null, params)
    }
}
