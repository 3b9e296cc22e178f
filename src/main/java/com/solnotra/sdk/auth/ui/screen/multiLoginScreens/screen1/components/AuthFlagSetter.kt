/*
 * Adapts AuthViewModel.setFlag to a (Boolean) -> Unit, so the view model can be passed wherever a
 * boolean callback is expected.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen1.components

import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel

/** Forwards a boolean to [AuthViewModel.setFlag]. */
internal class AuthFlagSetter(
    private val receiver: AuthViewModel,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        receiver.setFlag(expanded)
    }
}
