/*
 * Lists each sign-in state the login-methods screen reacts to. The objects carry no data. Failures
 * and errors carry a message, and the last failure also carries a nullable code, a nullable
 * message and the provider type.
 */
package domain

import com.solnotra.sdk.auth.ui.model.AuthType

/** The auth service's sign-in state, as the login-methods screen follows it. */
sealed class AuthEvent {
    object Ready : AuthEvent()
    object SignedIn : AuthEvent()
    object VerificationStarted : AuthEvent()
    object CodeSent : AuthEvent()
    object CodeRequested : AuthEvent()
    object PhoneSignInCancelled : AuthEvent()
    data class SignInFailed(val error: String) : AuthEvent()
    data class SignInError(val error: String) : AuthEvent()
    data class PhoneSignInFailed(val error: String) : AuthEvent()
    /**
     * Unlike the other failures, both fields here are nullable, and the provider type tells the
     * screen which provider's login failed.
     */
    data class PriradorLoginFailed(
        val errorCode: String?,
        val errorMessage: String?,
        val authType: AuthType
    ) : AuthEvent()
}
