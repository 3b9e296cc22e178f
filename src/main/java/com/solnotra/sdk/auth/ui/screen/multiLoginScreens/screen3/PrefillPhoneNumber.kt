package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

import androidx.compose.runtime.MutableState
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel
import otpstate.OtpUiState

/**
 * Pre-fills the phone number when one is given and the state does not hold one yet.
 */
internal suspend fun prefillPhoneNumber(
    phoneNumberFromConfig: String,
    viewModel: AuthViewModel,
    otpState: MutableState<OtpUiState>,
) {
    // An existing number in the state is never replaced, and an empty config value changes
    // nothing.
    if (phoneNumberFromConfig.isNotEmpty() && otpState.value.phoneNumber.isEmpty()) {
        viewModel.onPhoneNumberChange(phoneNumberFromConfig)
    }
}
