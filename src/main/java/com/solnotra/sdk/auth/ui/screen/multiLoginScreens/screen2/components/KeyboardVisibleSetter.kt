/*
 * Forwards each Boolean to viewModel.setKeyboardVisible, usable wherever a (Boolean) -> Unit
 * callback is expected.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen2.components

import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel

class KeyboardVisibleSetter(private val viewModel: AuthViewModel): Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        viewModel.setKeyboardVisible(visible)
    }
}
