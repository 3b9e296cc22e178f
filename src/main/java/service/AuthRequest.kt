package service

import android.content.Intent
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
    private val aggregator: AuthStateAggregator,
    dispatchers: DispatcherProvider = DefaultDispatcherProvider()
) {
    constructor() : this(AuthStateAggregator())

    private var currentAuthType: AuthType? = null

    private val _authEvents = MutableSharedFlow<domain.AuthEvent>()
    val authEvents: SharedFlow<domain.AuthEvent> = _authEvents.asSharedFlow()

    /** Replays the last state to a screen that starts following late, until reset. */
    private val otpEvents = MutableSharedFlow<auth.AuthEvent>(replay = 1)
    fun authEvents(): SharedFlow<auth.AuthEvent> = otpEvents.asSharedFlow()

    init {
        dispatchers.scope.launch {
            aggregator.stateFlow.collect { event -> dispatch(event) }
        }
    }

    private suspend fun dispatch(event: AuthEvent) {
        when (event) {
            is AuthEvent.Started -> _authEvents.emit(domain.AuthEvent.VerificationStarted)
            is AuthEvent.PhoneSignInStarted -> _authEvents.emit(domain.AuthEvent.VerificationStarted)
            is AuthEvent.OtpSent -> {
                otpEvents.emit(auth.AuthEvent.OtpSent())
                _authEvents.emit(domain.AuthEvent.CodeSent)
            }
            is AuthEvent.OtpVerifying -> otpEvents.emit(auth.AuthEvent.Verifying)
            is AuthEvent.OtpError -> otpEvents.emit(auth.AuthEvent.InvalidOtp(Constants.INVALID_OTP_MESSAGE))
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
            }
            is AuthEvent.Success -> {
                otpEvents.emit(auth.AuthEvent.Success(event.result))
                _authEvents.emit(domain.AuthEvent.SignedIn)
            }
        }
    }

    private fun manager(authType: AuthType) = aggregator.getAuthManager(authType)

    fun getCurrentAuthType(): AuthType? = currentAuthType

    /** Forgets the provider in use and the state a late screen would be replayed. */
    fun resetAuthState() {
        currentAuthType = null
        otpEvents.resetReplayCache()
    }

    fun initialize(authType: AuthType) {
        currentAuthType = authType
    }

    suspend fun loginWithPhone(phoneNumber: String, countryCode: String, authType: AuthType) {
        sendOtp(phoneNumber, countryCode, authType, false)
    }

    suspend fun sendOtp(phoneNumber: String, countryCode: String, authType: AuthType, isResend: Boolean) {
        currentAuthType = authType
        manager(authType)?.signInWithPhone(phoneNumber, countryCode, isResend)
    }

    suspend fun resendOtp(phoneNumber: String, countryCode: String, authType: AuthType, channel: ResendChannel) {
        currentAuthType = authType
        manager(authType)?.resendOtp(phoneNumber, countryCode, channel)
    }

    suspend fun verifyOtp(otp: String, authType: AuthType) {
        currentAuthType = authType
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
