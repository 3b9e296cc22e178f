package uistate

/** What the phone-number entry shows. */
data class LoginUiState(
    val phone: String = "",
    val isPhoneValid: Boolean = false,
    val showPhoneError: Boolean = false,
    val isPhoneTouched: Boolean = false,
    val isLoading: Boolean = false,
    val isErrorCleared: Boolean = false,
    val isFlagExpanded: Boolean = false
)
