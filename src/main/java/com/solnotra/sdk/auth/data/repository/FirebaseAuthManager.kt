/*
 * Implements AuthManager on Firebase Auth for Facebook, Google and phone sign-in. Each flow emits
 * a started event, obtains a provider credential and signs in through firebaseSignInCredentials.
 * It then reports the outcome to the optional AuthListener and as an AuthEvent on a replaying
 * shared flow, via emitAuthSuccess or emitAuthFailure. Phone sign-in needs setActivity before
 * signInWithPhone, which stores the verification id and resend token that verifyOtp and later code
 * requests depend on. destroy unregisters the Facebook login callback.
 */
package com.solnotra.sdk.auth.data.repository

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.solnotra.sdk.auth.domain.model.AuthResult
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.components.ResendChannel
import common.Constants
import core.AppModule
import di.AuthModule
import event.AuthEvent
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.tasks.await
import listener.AnalyticsTracker
import listener.AuthListener
import manager.AuthManager

class FirebaseAuthManager(
    private val firebaseAuth: FirebaseAuth = AuthModule.provideFirebaseAuth(),
    private val callbackManager: CallbackManager = AuthModule.provideCallbackManager(),
) : AuthManager {

    /**
     * Both are read once from the AppModule singleton when this manager is built, so a listener or
     * tracker set there later is not seen; when either is null, its calls are skipped.
     */
    private val authListener: AuthListener? = AppModule.getInstance().authListener
    private val eventLogger: AnalyticsTracker? = AppModule.getInstance().analyticsTracker
    /**
     * replay = 1 keeps the latest event, so a collector that subscribes after, say, OtpSent still
     * receives it at once.
     */
    private val eventFlow = MutableSharedFlow<AuthEvent>(replay = 1)

    /**
     * Set when a code is sent and read by verifyOtp; while it is null, verifyOtp reports only
     * OtpError.
     */
    private var verificationId: String? = null
    /**
     * Built by setActivity with a 60-second timeout and reused for every code request;
     * signInWithPhone returns silently, with no event, if setActivity was never called.
     */
    private lateinit var options: PhoneAuthOptions.Builder

    /**
     * Stored from the last CodeSent result; once present, every later code request carries it.
     */
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    // Signs in to Firebase, turning any thrown error into a failed Result.
    private suspend fun firebaseSignInCredentials(authCredential: AuthCredential) =
        runCatching {
            firebaseAuth.signInWithCredential(authCredential).await()
        }

    /**
     * Suspends until the registered FacebookLoginCallback resumes it; a cancel or error resumes
     * with an exception, which signInWithFacebook catches.
     */
    private suspend fun logInWithFacebook(): LoginResult = suspendCoroutine { continuation ->
        val callback = FacebookLoginCallback(continuation)
        LoginManager.getInstance()
            .registerCallback(callbackManager, callback)
    }

    /**
     * Logs eventName and gives the listener the passed message, or defaultMessage when that is
     * null. The Failure event always carries Constants.DEFAULT_ERROR_MESSAGE instead. Every caller
     * in this class leaves code at 901, so errorCode is 901 and the event code is "901".
     */
    private suspend fun emitAuthFailure(
        type: AuthType,
        method: LoginMethod,
        message: String?,
        defaultMessage: String,
        eventName: String,
        code: Int? = 901
    ) {
        eventLogger?.logEvent(eventName, null, null)

        val msg = message ?: defaultMessage
        authListener?.onAuthResult(AuthResult(success = false, errorMessage = msg, errorCode = code))

        eventFlow.emit(
            AuthEvent.Failure(
                type = type,
                method = method,
                code = code.toString(),
                message = Constants.DEFAULT_ERROR_MESSAGE
            )
        )
    }

    /**
     * Logs eventName, then gives the listener the same success AuthResult that the Success event
     * carries, with accessToken as token and profileId as id.
     */
    private suspend fun emitAuthSuccess(
        type: AuthType,
        method: LoginMethod,
        accessToken: String?,
        profileId: String?,
        eventName: String
    ) {
        eventLogger?.logEvent(eventName, null, null)

        val result = AuthResult(
            success = true,
            token = accessToken,
            id = profileId
        )

        authListener?.onAuthResult(result)

        eventFlow.emit(
            AuthEvent.Success(type = type, method = method, result = result)
        )
    }

    override suspend fun signInWithFacebook() {
        eventFlow.emit(AuthEvent.Started())
        try {
            val loginResult = logInWithFacebook()
            val credential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)
            // Firebase errors come back as a failed Result rather than a throw, so onFailure below
            // handles them; only errors from the Facebook step reach the catch.
            val result = firebaseSignInCredentials(credential)
            Log.d("AuthManagerImpl", "Facebook login called")
            result.onSuccess {
                Log.d("AuthManagerImpl", "Facebook login success")
                // The Facebook access token and user id, not Firebase values, are reported as
                // token and id.
                emitAuthSuccess(
                    type = AuthType.FIREBASE,
                    method = LoginMethod.FACEBOOK_LOGIN,
                    accessToken = loginResult.accessToken.token,
                    profileId = loginResult.accessToken.userId,
                    eventName = "facebookAuthSuccess",
                )
            }.onFailure {
                Log.d("AuthManagerImpl", "Facebook login fail " + it.message)
                emitAuthFailure(
                    type = AuthType.FIREBASE,
                    method = LoginMethod.FACEBOOK_LOGIN,
                    message = it.message,
                    defaultMessage = "Firebase sign-in failed",
                    eventName = "facebookAuthFailed"
                )
            }
        } catch (e: Exception) {
            // Reached for a cancelled or failed Facebook login; a cancel carries "Facebook Sign-in
            // canceled", so defaultMessage is used only when the exception has no message.
            emitAuthFailure(
                type = AuthType.FIREBASE,
                method = LoginMethod.FACEBOOK_LOGIN,
                message = e.message,
                defaultMessage = "Facebook sign-in failed",
                eventName = "facebookAuthFailed"
            )
        }
    }

    override suspend fun signInWithGoogle(data: Intent) {
        eventFlow.emit(AuthEvent.Started())
        try {
            // await throws if the intent holds no signed-in account, and the catch reports that
            // with the "Google sign-in failed" default.
            val result = GoogleSignIn.getSignedInAccountFromIntent(data).await()
            val credential = GoogleAuthProvider.getCredential(result.idToken, null)
            val firebaseResult = firebaseSignInCredentials(credential)
            firebaseResult.onSuccess {
                emitAuthSuccess(
                    type= AuthType.FIREBASE,
                    method= LoginMethod.GOOGLE_LOGIN,
                    accessToken= result.idToken,
                    profileId= result.id,
                    eventName= "googleAuthSuccess"
                )
                // onSuccess is inline, so this return exits signInWithGoogle itself.
                return
            }.onFailure {
                emitAuthFailure(
                    type= AuthType.FIREBASE,
                    method= LoginMethod.GOOGLE_LOGIN,
                    message= it.message,
                    defaultMessage= "Firebase sign-in failed",
                    eventName= "googleAuthFailed"
                )
            }

        } catch (e: Exception) {
            emitAuthFailure(
                type= AuthType.FIREBASE,
                method= LoginMethod.GOOGLE_LOGIN,
                message= e.message,
                defaultMessage= "Google sign-in failed",
                eventName= "googleAuthFailed"
            )
        }
    }

    override fun setActivity(activity: Activity) {
        options = PhoneAuthOptions.newBuilder(firebaseAuth)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(activity)
    }

    /**
     * Folds the three verification callbacks into one value, so signInWithPhone can branch on it
     * with an exhaustive when.
     */
    sealed class VerificationResult {
        data class VerificationCompleted(val credential: PhoneAuthCredential) : VerificationResult()
        data class VerificationFailed(val exception: FirebaseException) : VerificationResult()
        data class CodeSent(val verificationId: String, val token: PhoneAuthProvider.ForceResendingToken) : VerificationResult()
    }

    /**
     * Suspends until PhoneVerificationCallbacks resumes with the first outcome. The shared builder
     * is changed in place: the phone number and callbacks are overwritten on each call, and the
     * stored resend token is attached whenever one exists.
     */
    private suspend fun requestVerificationCode(phone: String): VerificationResult {
        return suspendCoroutine { cont ->
            val callbacks = PhoneVerificationCallbacks(cont)
            options.setPhoneNumber(phone).setCallbacks(callbacks)
            if (resendToken != null) options.setForceResendingToken(resendToken!!)
            PhoneAuthProvider.verifyPhoneNumber(options.build())
        }
    }

    override suspend fun signInWithPhone(phoneNumber: String, countryCode: String, isResend: Boolean) {
        if (!::options.isInitialized) return
        eventFlow.emit(AuthEvent.PhoneSignInStarted(AuthType.FIREBASE))
        try {
            // Country code and number are joined with no separator, so "+1" and "5551234567" give
            // "+15551234567". When auto-verification completes, the OTP step is skipped and the
            // delivered credential signs in at once.
            when (val verificationResult = requestVerificationCode("$countryCode$phoneNumber")) {
                is VerificationResult.CodeSent -> {
                    // verifyOtp needs the id, and later code requests reuse the token.
                    verificationId = verificationResult.verificationId
                    resendToken = verificationResult.token
                    eventFlow.emit(AuthEvent.OtpSent(AuthType.FIREBASE))
                }

                is VerificationResult.VerificationCompleted ->signInWithPhoneCredential(verificationResult.credential)

                is VerificationResult.VerificationFailed -> {
                    emitAuthFailure(
                        type = AuthType.FIREBASE,
                        method = LoginMethod.PHONE_LOGIN,
                        message = verificationResult.exception.message,
                        defaultMessage = "Phone verification failed",
                        eventName = "otpVerificationFailed"
                    )
                }
            }
        } catch (e: Exception) {
            emitAuthFailure(
                type = AuthType.FIREBASE,
                method = LoginMethod.PHONE_LOGIN,
                message = e.message,
                defaultMessage = "Phone verification failed",
                eventName = "otpVerificationFailed"
            )
        }
    }
    /**
     * Handles auto-verified credentials: the Firebase user's uid is sent as both token and id, and
     * a null sign-in result is reported as "Auto verification failed".
     */
    private suspend fun signInWithPhoneCredential(credential: PhoneAuthCredential) {
        val result = firebaseSignInCredentials(credential)
        result.onSuccess {
            if (it != null) {
                emitAuthSuccess(
                    type = AuthType.FIREBASE,
                    method = LoginMethod.PHONE_LOGIN,
                    accessToken = result.getOrNull()?.user?.uid,
                    profileId = result.getOrNull()?.user?.uid,
                    eventName = "otpVerificationSuccess"
                )
            } else {
                emitAuthFailure(
                    type = AuthType.FIREBASE,
                    method = LoginMethod.PHONE_LOGIN,
                    message = null,
                    defaultMessage = "Auto verification failed",
                    eventName = "otpVerificationFailed"
                )
            }
        }.onFailure {
            emitAuthFailure(
                type = AuthType.FIREBASE,
                method = LoginMethod.PHONE_LOGIN,
                message = it.message,
                defaultMessage = "Phone sign-in failed",
                eventName = "otpVerificationFailed"
            )
        }
    }

    override suspend fun resendOtp(phoneNumber: String, countryCode: String, channel: ResendChannel) {
        // No-op in the Firebase implementation.
    }

    override suspend fun verifyOtp(otp: String) {
        // Without an id stored by signInWithPhone there is nothing to verify against, so only
        // OtpError is emitted and the listener is not called.
        if (verificationId.isNullOrEmpty()) {
            eventFlow.emit(AuthEvent.OtpError(AuthType.FIREBASE))
            return
        }
        eventFlow.emit(AuthEvent.OtpVerifying(AuthType.FIREBASE))
        try {
            val credential = PhoneAuthProvider.getCredential(verificationId!!, otp)
            val res = firebaseSignInCredentials(credential)
            // On rejection the failure is reported first, then OtpError follows, so an OTP screen
            // can react.
            res.onFailure {
                emitAuthFailure(
                    type = AuthType.FIREBASE,
                    method = LoginMethod.PHONE_LOGIN,
                    message = it.message,
                    defaultMessage = "OTP verification failed",
                    eventName = "otpVerificationFailed"
                )
                eventFlow.emit(AuthEvent.OtpError(AuthType.FIREBASE))
            }.onSuccess {
                // A null sign-in result emits nothing, so OtpVerifying stays the latest event.
                if (it != null) {
                    emitAuthSuccess(
                        type = AuthType.FIREBASE,
                        method = LoginMethod.PHONE_LOGIN,
                        accessToken = res.getOrNull()?.user?.uid,
                        profileId = res.getOrNull()?.user?.uid,
                        eventName = "otpVerificationSuccess"
                    )
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown outside firebaseSignInCredentials, such as from building
            // the credential.
            emitAuthFailure(
                type = AuthType.FIREBASE,
                method = LoginMethod.PHONE_LOGIN,
                message = e.message,
                defaultMessage = "Invalid OTP code",
                eventName = "otpVerificationFailed"
            )
        }
    }

    override suspend fun cancelVerification() {
        // No-op in the Firebase implementation.
    }

    override fun destroy() {
        // Detaches the Facebook callback from the CallbackManager so it is no longer invoked.
        LoginManager.getInstance().unregisterCallback(callbackManager)
    }

    override val events: SharedFlow<AuthEvent>
        get() = eventFlow.asSharedFlow()
}
