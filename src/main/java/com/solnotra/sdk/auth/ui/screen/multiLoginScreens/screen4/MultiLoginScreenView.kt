/*
 * Builds a SCREEN_VIEW analytics bundle from the configured login methods, joined as a
 * comma-separated providers string, and the screen source. It logs the bundle only when an
 * analytics tracker is present.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen4

import android.os.Bundle
import core.AppModule as LoginState
import config.AuthConfig

internal fun sendMultiLoginScreenView(
    loginState: LoginState,
    authConfig: AuthConfig
) {

    val bundle = Bundle().apply {
        val providerName = loginState.loginMethods.orEmpty().joinToString(separator = ", ") { it.loginMethod.value }
        putString("type", "LOGIN")
        putString("providers", providerName)
        putString("source", authConfig.screenConfig?.source?.name ?: "")
    }
    loginState.analyticsTracker?.logEvent("SCREEN_VIEW", null, bundle)
}
