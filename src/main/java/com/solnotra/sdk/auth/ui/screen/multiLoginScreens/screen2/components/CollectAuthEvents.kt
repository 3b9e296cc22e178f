/*
 * Initializes the AuthViewModel, then sends each of its events through a single AuthEventHandler
 * for as long as the calling coroutine runs.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen2.components

import android.app.Activity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel
import authstate.AuthEvent
import kotlinx.coroutines.flow.collectLatest

suspend fun collectAuthEvents(
    authViewModel: AuthViewModel,
    onResult: (AuthEvent) -> Unit,
    activity: Activity,
    resultState: MutableState<AuthEvent?>,
    loadingState: MutableState<Boolean>,
    resetState: MutableIntState
) {
    authViewModel.initialize()

    val handler = AuthEventHandler(onResult, activity, resultState, loadingState, resetState)

    // Suspends until events completes or the caller is cancelled; handle does not suspend, so
    // collectLatest never interrupts it midway.
    authViewModel.events.collectLatest { event -> handler.handle(event) }
}
