package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import otpstate.OtpUiState

/**
 * Calls the focus action when [isPhoneVerified] turns from true to false while the input is focused,
 * then remembers the current value.
 */
internal suspend fun syncPhoneFocus(
    isPhoneVerified: Boolean,
    phoneFocusRequester: FocusManager,
    wasPhoneVerified: MutableState<Boolean>,
    otpState: MutableState<OtpUiState>,
) {
    val wasVerified = wasPhoneVerified.value
    if (wasVerified && !isPhoneVerified && otpState.value.isFocused) {
        phoneFocusRequester.clearFocus(true)
    }
    // Stored on every call, so focus is requested once per change, not on each later call while
    // still unverified.
    wasPhoneVerified.value = isPhoneVerified
}
