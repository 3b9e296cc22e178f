package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

import android.app.Activity
import bc.AuthConfig
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel
import dc.AuthEvent
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectAuthEvents(
    viewModel: AuthViewModel,
    activity: Activity,
    onEvent: (AuthEvent) -> Unit,
    config: AuthConfig,
) {
    // handleAuthEvent does not suspend, so collectLatest never cancels it midway; each event is
    // handled in full.
    viewModel.authEvents.collectLatest { event ->
        handleAuthEvent(event, activity, onEvent, config)
    }
}
