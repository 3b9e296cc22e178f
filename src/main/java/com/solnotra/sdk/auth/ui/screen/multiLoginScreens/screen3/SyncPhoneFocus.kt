package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

import androidx.compose.runtime.e0_2
import androidx.compose.ui.focus.c
import androidx.compose.ui.focus.d
import lc.OtpUiState

/**
 * Calls the focus action when [isPhoneVerified] turns from true to false while the input is focused,
 * then remembers the current value.
 */
internal suspend fun syncPhoneFocus(
    isPhoneVerified: Boolean,
    phoneFocusRequester: c,
    wasPhoneVerified: e0_2<Boolean>,
    otpState: e0_2<OtpUiState>,
) {
    val wasVerified = wasPhoneVerified.value
    if (wasVerified && !isPhoneVerified && otpState.value.isFocused) {
        (phoneFocusRequester as d).c(true)
    }
    // Stored on every call, so focus is requested once per change, not on each later call while
    // still unverified.
    wasPhoneVerified.value = isPhoneVerified
}
