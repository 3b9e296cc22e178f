package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen4

import android.os.Bundle
import state.LoginState
import config.AuthConfig
import analytics.AnalyticsLogger

internal fun sendMultiLoginScreenView(
    loginState: LoginState,
    authConfig: AuthConfig
) {

    val bundle = Bundle().apply {
        val providerName = loginState.providers.joinToString(separator = ", ")
        putString("type", "LOGIN")
        putString("providers", providerName)
        // A missing screen config or source is sent as an empty string, not left out.
        putString("source", authConfig.screenConfig?.source?.name ?: "")
    }
    AnalyticsLogger.logEvent("SCREEN_VIEW", bundle)
}
