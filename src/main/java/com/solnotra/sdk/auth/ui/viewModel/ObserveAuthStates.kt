/*
 * Feeds each auth state to handleAuthEvent; a newer state cancels unfinished handling.
 */
package com.solnotra.sdk.auth.ui.viewModel

import kotlinx.coroutines.flow.collectLatest

internal suspend fun AuthViewModel.observeAuthStates() {
    authService.authStates.collectLatest { event ->
        handleAuthEvent(event)
    }
}
