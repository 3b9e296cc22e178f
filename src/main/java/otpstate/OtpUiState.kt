package otpstate

/** What the phone and OTP entry shows. */
data class OtpUiState(
    val phoneNumber: String = "",
    val message: String = "",
    val isFocused: Boolean = false
)
