/*
 * Builds a SCREEN_VIEW analytics bundle with a comma-separated list of the configured login
 * methods and the screen source. It logs the bundle only if an analytics tracker exists.
 */
package com.solnotra.sdk.auth.ui.screen.singleLoginScreen

import android.os.Bundle
import core.AppModule as LoginState
import config.AuthConfig

internal fun sendSingleLoginScreenView(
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
