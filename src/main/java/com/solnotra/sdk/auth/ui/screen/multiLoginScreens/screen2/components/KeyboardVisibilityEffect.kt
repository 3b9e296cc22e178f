/*
 * Stores a keyboard visibility value in visibleState and notifies onVisibilityChanged only when it
 * differs, so repeated runs with the same value do nothing.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen2.components

import androidx.compose.runtime.MutableState

class KeyboardVisibilityEffect(
    private val visible: Boolean,
    private val onVisibilityChanged: (Boolean) -> Unit,
    private val visibleState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (visible != visibleState.value) {
            visibleState.value = visible
            onVisibilityChanged(visible)
        }
    }
}
