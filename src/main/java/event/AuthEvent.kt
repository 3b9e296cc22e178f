/*
 * Lists what an auth manager emits while a sign-in runs. Each phone or code step names its
 * provider type. The two outcomes add the login method, with either an error code and message or
 * the result.
 */
package event

import com.solnotra.sdk.auth.domain.model.AuthResult
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod

/** What an auth manager reports while it signs a user in. */
sealed class AuthEvent {
    /**
     * Started is a class, not an object, so each instance is distinct and two of them are never
     * equal.
     */
    class Started : AuthEvent()
    data class PhoneSignInStarted(val type: AuthType) : AuthEvent()
    data class OtpSent(val type: AuthType) : AuthEvent()
    data class OtpVerifying(val type: AuthType) : AuthEvent()
    data class OtpError(val type: AuthType) : AuthEvent()
    /**
     * Carries both a code and a message as non-null strings, beside the provider and method that
     * failed.
     */
    data class Failure(
        val type: AuthType,
        val method: LoginMethod,
        val code: String,
        val message: String
    ) : AuthEvent()
    data class Success(val type: AuthType, val method: LoginMethod, val result: AuthResult) : AuthEvent()
}
