/*
 * Calls onVisibilityChanged only when keyboardVisible differs from the stored value, which is
 * updated first. For example, the sequence false, true, true triggers one callback.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen1.components

import androidx.compose.runtime.MutableState

/**
 * Forwards [keyboardVisible] changes to [onVisibilityChanged], deduping emissions.
 */
internal class VisibilityChangeEffect(
    private val keyboardVisible: Boolean,
    private val onVisibilityChanged: (Boolean) -> Unit,
    private val visibleState: MutableState<Boolean>,
) {
    operator fun invoke() {
        if (keyboardVisible != visibleState.value) {
            visibleState.value = keyboardVisible
            onVisibilityChanged(keyboardVisible)
        }
    }
}
