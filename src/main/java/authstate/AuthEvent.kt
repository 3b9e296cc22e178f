package authstate

import com.solnotra.sdk.auth.domain.model.AuthResult

/** The sign-in state the auth view model passes to its screens, one event at a time. */
abstract class AuthEvent

/** The auth service is working on a request. */
object AuthStateLoading : AuthEvent()

/** A code is being sent to the phone number. */
object AuthStateSending : AuthEvent()

/** A code was sent; [phoneNumber] is the number it went to. */
data class AuthStateCodeSent(val phoneNumber: String?, val isResend: Boolean) : AuthEvent()

/** A code is being checked. */
object AuthStateVerifying : AuthEvent()

/** The user is signed in. */
data class AuthStateVerified(val authResult: AuthResult) : AuthEvent()

/** A code was refused: the digits entered are to be cleared. */
object AuthStateOtpCleared : AuthEvent()

/** The Prirador (OTP-less) provider is ready to sign in. */
object AuthStateOtplessReady : AuthEvent()

/** The Prirador (OTP-less) sign-in has started. */
object AuthStateOtplessSent : AuthEvent()

/** The Prirador sign-in failed. */
data class AuthStateFailure(val errorCode: String?, val errorMessage: String?) : AuthEvent()

/** A sign-in failed; [messageRes] is the text to show. */
data class ErrorEvent(val messageRes: Int, val errorCode: String? = null) : AuthEvent()

/** The phone number already belongs to another account; [messageRes] is the text to show. */
data class PhoneNumberExistsEvent(val messageRes: Int) : AuthEvent()

/** The user left the sign-in. */
object AuthCancelled : AuthEvent()
