/*
 * Suspends while collecting the view model's event flow, handing each event with the activity,
 * callback and config to handleAuthEvent.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

import android.app.Activity
import config.AuthConfig
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel
import authstate.AuthEvent
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectAuthEvents(
    viewModel: AuthViewModel,
    activity: Activity,
    onEvent: (AuthEvent) -> Unit,
    config: AuthConfig,
) {
    viewModel.events.collectLatest { event ->
        handleAuthEvent(event, activity, onEvent, config)
    }
}
