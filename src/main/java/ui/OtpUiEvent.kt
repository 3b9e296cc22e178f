package ui

import com.solnotra.sdk.auth.domain.model.AuthResult

/** One-off events from the OTP view model to its screen. */
sealed class OtpUiEvent {
    object Exit : OtpUiEvent()
    data class ShowFailure(val message: String) : OtpUiEvent()
    data class ShowInvalidOtp(val message: String) : OtpUiEvent()
    data class LoginSuccess(val data: AuthResult) : OtpUiEvent()
}
