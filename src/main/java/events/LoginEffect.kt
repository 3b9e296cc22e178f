package events

/** One-off effects of the login-methods view model. */
sealed class LoginEffect {
    object SignedIn : LoginEffect()
    object Dismiss : LoginEffect()
    data class SignInFailed(val error: String) : LoginEffect()
    data class SignInError(val error: String) : LoginEffect()
}
