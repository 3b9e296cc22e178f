/*
 * Watches the on-screen keyboard's bottom inset and calls the callback whenever the keyboard
 * switches between shown and hidden.
 */
package com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime

/**
 * Composable that observes keyboard (IME) visibility and notifies via callback.
 *
 * @param onKeyboardVisibilityChanged Callback invoked when keyboard visibility changes.
 */
@Composable
fun KeyboardVisibilityObserver(onKeyboardVisibilityChanged: (Boolean) -> Unit) {
    val density = LocalDensity.current
    // Any nonzero bottom IME inset counts as visible, so a 300px inset gives true and 0 gives
    // false.
    val keyboardVisible = WindowInsets.ime.getBottom(density) > 0
    // Starts equal to the first reading, so no callback fires on first composition.
    var lastVisibility by remember { mutableStateOf(keyboardVisible) }

    // Restarts only when the flag flips, not when a visible keyboard changes height.
    LaunchedEffect(keyboardVisible) {
        if (keyboardVisible != lastVisibility) {
            lastVisibility = keyboardVisible
            onKeyboardVisibilityChanged(keyboardVisible)
        }
    }
}
