/*
 * Focuses the last requester at once; an empty list throws NoSuchElementException.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.common.otpScreenWithAppName

import androidx.compose.ui.focus.FocusRequester

internal fun focusLastField(focusRequesters: ArrayList<FocusRequester>) {
    focusRequesters.last().requestFocus()
}
