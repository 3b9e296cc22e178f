package navigation

/** The number a phone sign-in goes on with. */
data class PhoneCredentials(val phone: String, val countryCode: String)

/** The same, as the phone-number login screen hands it on. */
data class PhoneNumber(val phone: String, val countryCode: String)

/** What a finished sign-in hands to the host. */
data class SuccessData(val userId: String? = null, val token: String? = null)

/** Where the login-methods screens send the host next. */
sealed class NavigationEvent {
    data class Login(val credentials: PhoneCredentials) : NavigationEvent()
    data class Success(val data: SuccessData) : NavigationEvent()
}

/** Where the phone-number screen sends the host next. */
sealed class AuthDestination {
    object Back : AuthDestination()
}

/** What the phone-number login screen tells its host. */
sealed class Outcome {
    data class PhoneSubmitted(val phoneNumber: PhoneNumber) : Outcome()
}

/** What the OTP screen tells its host: the user left it (back or edit number). */
sealed class OtpScreenEvent {
    object Submitted : OtpScreenEvent()
}
