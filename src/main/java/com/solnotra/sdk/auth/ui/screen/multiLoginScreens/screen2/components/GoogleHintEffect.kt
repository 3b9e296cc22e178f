/*
 * Requests focus through focusRequester and calls setGoogleHintShown(true) only if that succeeds,
 * because an IllegalStateException skips the flag.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen2.components

import androidx.compose.ui.focus.FocusRequester
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel

class GoogleHintEffect(private val focusRequester: FocusRequester, private val viewModel: AuthViewModel) {
    suspend operator fun invoke() {
        try {
            focusRequester.requestFocus()
            viewModel.setGoogleHintShown(true)
        } catch (_: IllegalStateException) {
            // Focus request failed; the hint flag stays unset
        }
    }
}
