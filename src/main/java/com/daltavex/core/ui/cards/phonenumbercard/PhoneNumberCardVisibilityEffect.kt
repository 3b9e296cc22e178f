/*
 * Sets dismissedState to false when enabled changes to false while visibleState is true.
 */
package com.daltavex.core.ui.cards.phonenumbercard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun PhoneNumberCardVisibilityEffect(
    enabled: Boolean,
    visibleState: MutableState<Boolean>,
    dismissedState: MutableState<Boolean>,
) {
    // Only enabled is a key; visibleState is read once per launch.
    LaunchedEffect(enabled) {
        if (!enabled && visibleState.value) {
            dismissedState.value = false
        }
    }
}
