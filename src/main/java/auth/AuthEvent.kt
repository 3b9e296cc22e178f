/*
 * A closed set of sign-in states, so a when over them can cover every case: singletons for plain
 * steps, data classes where a method, code, message or result comes along.
 */
package auth

import com.solnotra.sdk.auth.domain.model.AuthResult

/** The auth service's phone sign-in state, as the OTP screen follows it. */
sealed class AuthEvent {
    object Exit : AuthEvent()
    object Resending : AuthEvent()
    object Verifying : AuthEvent()
    object OtpFilled : AuthEvent()
    object Reset : AuthEvent()
    data class VerificationStarted(val method: String) : AuthEvent()
    data class OtpSent(val otp: String? = null, val isAutoFilled: Boolean = false) : AuthEvent()
    data class InvalidOtp(val message: String) : AuthEvent()
    data class Failure(val message: String) : AuthEvent()
    data class Success(val data: AuthResult) : AuthEvent()
}
