package com.solnotra.sdk.auth.ui.screen.singleLoginScreen

import android.os.Bundle
import state.LoginState
import config.AuthConfig
import analytics.AnalyticsLogger

internal fun sendSingleLoginScreenView(
    loginState: LoginState,
    authConfig: AuthConfig
) {

    val bundle = Bundle().apply {
        val providerName = loginState.providers.joinToString(separator = ", ")
        putString("type", "LOGIN")
        putString("providers", providerName)
        putString("source", authConfig.screenConfig?.source?.name ?: "")
    }
    AnalyticsLogger.logEvent("SCREEN_VIEW", bundle)
}
