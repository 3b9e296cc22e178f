package service

import android.content.Intent
import authstate.AuthStateCodeSent
import authstate.AuthStateFailure
import authstate.AuthStateLoading
import authstate.AuthStateOtpCleared
import authstate.AuthStateSending
import authstate.AuthStateVerified
import authstate.AuthStateVerifying
import authstate.ErrorEvent
import com.daltavex.video_public.R
import com.solnotra.sdk.auth.data.services.AuthStateAggregator
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.components.ResendChannel
import common.Constants
import concurrency.DefaultDispatcherProvider
import concurrency.DispatcherProvider
import event.AuthEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The auth service the sign-in view models talk to: it passes each request to the auth manager of
 * the chosen provider and turns the managers' events into the states the screens follow.
 */
class AuthRequest internal constructor(
    internal val providers: AuthStateAggregator,
    dispatchers: DispatcherProvider = DefaultDispatcherProvider()
) {
    constructor() : this(AuthStateAggregator())

    /** The provider of the sign-in under way; null until one is chosen or after a reset. */
    var authType: AuthType? = null

    /** The number and kind of the last code request, for the code-sent state. */
    private var requestedPhone: String? = null
    private var requestedResend = false

    private val _authEvents = MutableSharedFlow<domain.AuthEvent>()
    val authEvents: SharedFlow<domain.AuthEvent> = _authEvents.asSharedFlow()

    /** Replays the last state to a screen that starts following late, until reset. */
    private val otpEvents = MutableSharedFlow<auth.AuthEvent>(replay = 1)
    fun authEvents(): SharedFlow<auth.AuthEvent> = otpEvents.asSharedFlow()

    private val _authStates = MutableSharedFlow<authstate.AuthEvent>()
    val authStates: SharedFlow<authstate.AuthEvent> = _authStates.asSharedFlow()

    init {
        dispatchers.scope.launch {
            providers.stateFlow.collect { event -> dispatch(event) }
        }
    }

    private suspend fun dispatch(event: AuthEvent) {
        when (event) {
            is AuthEvent.Started -> {
                _authEvents.emit(domain.AuthEvent.VerificationStarted)
                _authStates.emit(AuthStateLoading)
            }
            is AuthEvent.PhoneSignInStarted -> {
                _authEvents.emit(domain.AuthEvent.VerificationStarted)
                _authStates.emit(AuthStateSending)
            }
            is AuthEvent.OtpSent -> {
                otpEvents.emit(auth.AuthEvent.OtpSent())
                _authEvents.emit(domain.AuthEvent.CodeSent)
                _authStates.emit(AuthStateCodeSent(requestedPhone, requestedResend))
            }
            is AuthEvent.OtpVerifying -> {
                otpEvents.emit(auth.AuthEvent.Verifying)
                _authStates.emit(AuthStateVerifying)
            }
            is AuthEvent.OtpError -> {
                // the filled code was refused: the code screens show their invalid-code line
                otpEvents.emit(auth.AuthEvent.OtpFilled)
                otpEvents.emit(auth.AuthEvent.InvalidOtp(Constants.INVALID_OTP_MESSAGE))
                _authStates.emit(AuthStateOtpCleared)
            }
            is AuthEvent.Failure -> {
                if (event.method == LoginMethod.PHONE_LOGIN) {
                    otpEvents.emit(auth.AuthEvent.Failure(event.message))
                    if (event.type == AuthType.PRIRADOR) {
                        // The phone sign-in falls back to Firebase.
                        _authEvents.emit(
                            domain.AuthEvent.PriradorLoginFailed(event.code, event.message, AuthType.FIREBASE)
                        )
                    } else {
                        _authEvents.emit(domain.AuthEvent.PhoneSignInFailed(event.message))
                    }
                } else {
                    _authEvents.emit(domain.AuthEvent.SignInFailed(event.message))
                }
                if (event.type == AuthType.PRIRADOR) {
                    _authStates.emit(AuthStateFailure(event.code, event.message))
                } else {
                    _authStates.emit(ErrorEvent(R.string.signin_error, event.code))
                }
            }
            is AuthEvent.Success -> {
                otpEvents.emit(auth.AuthEvent.Success(event.result))
                _authEvents.emit(domain.AuthEvent.SignedIn)
                _authStates.emit(AuthStateVerified(event.result))
            }
        }
    }

    private fun manager(authType: AuthType) = providers.getAuthManager(authType)

    /** Forgets the provider in use and the state a late screen would be replayed. */
    fun resetAuthState() {
        authType = null
        otpEvents.resetReplayCache()
    }

    fun initialize(authType: AuthType) {
        this.authType = authType
    }

    suspend fun loginWithPhone(phoneNumber: String, countryCode: String, authType: AuthType) {
        sendOtp(phoneNumber, countryCode, authType, false)
    }

    /** Notes the number a code is asked for, which the code-sent state then carries. */
    internal fun phoneRequested(phoneNumber: String, isResend: Boolean) {
        requestedPhone = phoneNumber
        requestedResend = isResend
    }

    suspend fun sendOtp(phoneNumber: String, countryCode: String, authType: AuthType, isResend: Boolean) {
        this.authType = authType
        phoneRequested(phoneNumber, isResend)
        manager(authType)?.signInWithPhone(phoneNumber, countryCode, isResend)
    }

    suspend fun resendOtp(phoneNumber: String, countryCode: String, authType: AuthType, channel: ResendChannel) {
        this.authType = authType
        phoneRequested(phoneNumber, true)
        manager(authType)?.resendOtp(phoneNumber, countryCode, channel)
    }

    suspend fun verifyOtp(otp: String, authType: AuthType) {
        this.authType = authType
        manager(authType)?.verifyOtp(otp)
    }

    suspend fun loginWithFacebook(authType: AuthType) {
        manager(authType)?.signInWithFacebook()
    }

    suspend fun loginWithGoogle(data: Intent?, authType: AuthType) {
        if (data == null) {
            _authEvents.emit(domain.AuthEvent.SignInFailed(Constants.DEFAULT_ERROR_MESSAGE))
            return
        }
        manager(authType)?.signInWithGoogle(data)
    }
}
