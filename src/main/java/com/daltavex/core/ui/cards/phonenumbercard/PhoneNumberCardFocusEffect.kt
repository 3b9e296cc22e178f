/*
 * Treats focusedState as a one-shot request: when it becomes true, focus is requested and the flag
 * is cleared.
 */
package com.daltavex.core.ui.cards.phonenumbercard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun PhoneNumberCardFocusEffect(
    focusRequester: FocusRequester,
    focusedState: MutableState<Boolean>,
) {
    LaunchedEffect(focusedState.value) {
        if (focusedState.value) {
            try {
                focusRequester.requestFocus()
            } catch (_: IllegalStateException) {
            }
            // Runs even if requestFocus threw; clearing the flag restarts the effect, which then
            // does nothing.
            focusedState.value = false
        }
    }
}
