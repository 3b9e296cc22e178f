package com.solnotra.sdk.auth.ui.viewModel

/** Which step of the phone sign-in the screen shows. */
enum class LoginScreenState {
    PHONE_INPUT,
    OTP_INPUT
}
