package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen1.components

import androidx.compose.ui.focus.FocusRequester

import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel

/**
 * Requests focus on the Google-hint focus requester and marks the hint as shown in
 * the view model. An [IllegalStateException] from either step is ignored.
 */
internal class GoogleHintFocus(
    private val focusRequester: FocusRequester,
    private val viewModel: AuthViewModel,
) {
    operator fun invoke() {
        try {
            focusRequester.requestFocus()

            // Runs only if the focus request didn't throw, so a failed request never marks the
            // hint as shown.
            viewModel.setGoogleHintShown(true)
        } catch (_: IllegalStateException) {
        }
    }
}
