package response

/** What the phone-number hint picker returned: the chosen number, or null when none was chosen. */
data class AuthRequest(val phoneNumber: String?)
