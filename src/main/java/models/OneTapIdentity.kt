package models

/** One of the user's known emails or mobile numbers, offered for one-tap sign-in. */
data class OneTapIdentity(
    val name: String?,
    val value: String,
    val uiId: String,
    val logo: String?
)
