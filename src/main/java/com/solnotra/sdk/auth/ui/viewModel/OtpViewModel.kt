/*
 * Runs a phone-number OTP sign-in screen. It holds the six entered digits, the resend countdown,
 * the verifying and silent-auth flags and the screen state as StateFlows, and passes send, resend
 * and verify requests to an AuthRequest service. Results come back on the service's authEvents
 * flow, which init collects for the ViewModel's lifetime and turns into flag changes and one-shot
 * OtpUiEvents. Once all six digits hold one character each, verification starts by itself, and a
 * code carried by OtpSent is filled in along the same path.
 */
package com.solnotra.sdk.auth.ui.viewModel

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnotra.sdk.auth.ui.common.OtpAuthTypes
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.components.ResendChannel
import service.AuthRequest
import provider.AuthServiceProvider
import core.AppModule
import auth.AuthEvent
import ui.OtpUiEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OtpViewModel(
    private val authService: AuthRequest = AuthServiceProvider.provideAuthService()
) : ViewModel() {
    // Singleton access
    private val authManager: AppModule = AppModule.getInstance()
    /**
     * Taken from the first login method whose loginMethod is PHONE_LOGIN. If loginMethods is null
     * or has no such entry, FIREBASE is used. Every request uses the service's current authType
     * first and falls back to this value.
     */
    val defaultAuthType: AuthType = authManager.loginMethods?.find { it.loginMethod == LoginMethod.PHONE_LOGIN }?.authType ?: AuthType.FIREBASE


    /**
     * Six slots, one per digit, written by index in setOtpDigit, so indexes 0 to 5 are valid. A
     * slot holding more than one character keeps auto-verification from firing.
     */
    private val otpDigits = MutableStateFlow(List(6) { "" })
    val otpDigitsFlow = otpDigits.asStateFlow()

    private val lastDigitFilled = MutableStateFlow(false)
    val lastDigitFilledFlow = lastDigitFilled.asStateFlow()

    private val verifying = MutableStateFlow(false)
    val verifyingFlow = verifying.asStateFlow()

    private val silentAuth = MutableStateFlow(false)
    val silentAuthFlow = silentAuth.asStateFlow()

    private val resending = MutableStateFlow(false)
    val resendingFlow = resending.asStateFlow()

    /**
     * Starts at 60, but init calls resetState and startTimer, so the value is 30 once construction
     * finishes.
     */
    private val resendTimer = MutableStateFlow(60)
    val resendTimerFlow = resendTimer.asStateFlow()

    private val resendEnabled = MutableStateFlow(true)
    val resendEnabledFlow = resendEnabled.asStateFlow()

    private val screenState = MutableStateFlow(LoginScreenState.PHONE_INPUT)
    val screenStateFlow = screenState.asStateFlow()

    /**
     * There is no replay and no buffer, so an event emitted while nothing collects events is lost.
     */
    private val eventChannel = MutableSharedFlow<OtpUiEvent>()
    val events = eventChannel.asSharedFlow()

    private val pendingDigits: MutableList<String> = mutableListOf()

    private var phoneNumber = ""
    /**
     * submitPhone defaults to the stored code, so "+91" applies until a caller passes another
     * code.
     */
    private var countryCode = "+91"

    var otpCode: String = ""
        private set


    /**
     * The digits are cleared and the countdown is stopped before the screen switches. After that,
     * the service's auth state is reset.
     */
    fun navigateTo(screenState: LoginScreenState) {
        resetState()
        this.screenState.value = screenState
        authService.resetAuthState()
    }

    /**
     * Reuses the number and code stored by the last submitPhone or setPhoneNumber. With a null
     * method the request goes through sendOtp with isResend set to true.
     */
    fun resendOtp(method: ResendChannel? = null) {
        Log.d("AuthManagerImpl", "resetOtp called $phoneNumber, $countryCode")
        otpDigits.value = List(6) { "" } // Reset the OTP digits
        lastDigitFilled.value = false
        val type = authService.authType ?: defaultAuthType
        signInWithPhone(
            phoneNumber = phoneNumber,
            countryCode = countryCode,
            authType = type,
            isResend = true,
            resendMethod = method
        )
    }

    /**
     * Stores the number and code so that resendOtp can reuse them. The replay cache is only
     * logged.
     */
    fun submitPhone(phoneNumber: String, countryCode: String = this.countryCode) {
        val replayCacheValue = authService.authEvents().replayCache
        Log.d("AuthManagerImpl", "replayCache = ${replayCacheValue.toList()}")
        this.phoneNumber = phoneNumber
        this.countryCode = countryCode

        val type = authService.authType ?:defaultAuthType
        signInWithPhone(
            phoneNumber = phoneNumber,
            countryCode = countryCode,
            authType = type
        )
    }



    fun setScreenState(loginScreenState: LoginScreenState) {
        screenState.value = loginScreenState
        // Switching to OTP_INPUT restarts the countdown from 30.
        if(screenStateFlow.value == LoginScreenState.OTP_INPUT) {
            startTimer()
        }
    }

    fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    private fun signInWithPhone(
        phoneNumber: String,
        countryCode: String,
        authType: AuthType,
        isResend: Boolean = false,
        resendMethod: ResendChannel? = null

    ) {
        // The countdown restarts on every send or resend, before the request is launched.
        startTimer()

        // The channel-specific resend is used only when both conditions hold. Every other case
        // goes through sendOtp.
        if (isResend && resendMethod != null) {
            viewModelScope.launch {
                authService.resendOtp(
                    phoneNumber,
                    countryCode,
                    authType,
                    resendMethod
                )
            }
        } else {
            viewModelScope.launch {
                authService.sendOtp(
                    phoneNumber,
                    countryCode,
                    authType,
                    isResend
                )
            }
        }
    }

    private var timerJob: Job? = null

    fun startTimer() {
        // Cancelling first keeps a single countdown running. Each new call starts again from 30:
        // thirty one-second ticks bring the timer to 0, and then resend is disabled.
        timerJob?.cancel() // Cancel existing timer if any

        resendTimer.value = 30
        resendEnabled.value = true

        timerJob = viewModelScope.launch {
            while (resendTimer.value > 0) {
                delay(1000L) // Decrease every second
                resendTimer.value -= 1
            }
            resendEnabled.value = false
        }
    }

    fun setOtpDigit(index: Int, value: String, isAutoFilled: Boolean = false) {
        // Clearing the last slot (index 5) means a backspace there, so the filled flag drops.
        if (index == otpDigits.value.size - 1 && value.isEmpty()) {
            lastDigitFilled.value = false // Backspace detected on last OTP field
        }

        val updatedDigits = otpDigits.value.toMutableList().apply {
            this[index] = value
        }
        otpDigits.value = updatedDigits

        // Example: the slots "1","2","3","4","5","6" lead to verifyOtp("123456"). Any later edit
        // that leaves all six slots filled starts another verification.
        if (updatedDigits.all { it.length == 1 }) {
            verifyOtp(updatedDigits.joinToString(""), isAutoFilled)
        }
    }

    fun setOtp(otp: String, isAutoFilled: Boolean = false) {
        // Each character goes to the slot with the same index, so otp must be at most six
        // characters. Verification fires once the last empty slot is written.
        otp.forEachIndexed { index, value ->
            setOtpDigit(index, value.toString(), isAutoFilled)
        }
    }

    private fun verifyOtp(otp: String, isAutoFilled: Boolean) {
        viewModelScope.launch {
            // The analytics event is logged only when the code was typed, not auto-filled, and
            // only if a tracker is set.
            if(!isAutoFilled) {
                authManager.analyticsTracker?.let {
                    val bundle = Bundle().apply {
                        putString("auth_provider", "PRIRADOR")
                        putString(
                            "auth_type",
                            OtpAuthTypes.DEFAULT.value
                        )
                        putString(
                            "source",
                            authManager.session?.launchContext?.screenSource?.name
                        )
                    }
                    it.logEvent("OTP_VERIFICATION_INITIATED", null, bundle)
                }
            }
            val type = authService.authType ?: defaultAuthType
            authService.verifyOtp(
                otp,
                type
            )
        }
    }


    /**
     * Leaves the verifying, silentAuth and resendEnabled flags unchanged.
     */
    fun resetState() {
        otpDigits.value = List(6) { "" }
        lastDigitFilled.value = false
        timerJob?.cancel()
        resendTimer.value = 30
    }
    init {
        viewModelScope.launch {
            // Collects for as long as viewModelScope lives, mapping each service event to state
            // changes. Failure, Success, InvalidOtp and Exit are also sent on events for the UI.
            authService.authEvents().collect { state ->
                Log.d("AuthManagerImpl", "states otpViewModel: $state")
                when (state) {
                    is AuthEvent.Exit -> {
                        eventChannel.emit(OtpUiEvent.Exit)
                    }
                    is AuthEvent.Resending -> {
                        resending.value = true
                    }
                    is AuthEvent.Verifying -> {
                        verifying.value = true
                    }
                    is AuthEvent.OtpFilled -> {
                        lastDigitFilled.value = true
                        verifying.value = false
                    }
                    is AuthEvent.VerificationStarted -> {
                        // silentAuth is set only here and cleared only by Reset.
                        if(state.method == "SILENT_AUTH") {
                            silentAuth.value = true
                        }
                        verifying.value = true
                    }
                    is AuthEvent.Failure -> {
                        lastDigitFilled.value = false
                        verifying.value = false
                        eventChannel.emit(OtpUiEvent.ShowFailure(state.message))
                    }
                    is AuthEvent.Success -> {
                        verifying.value = false
                        lastDigitFilled.value = false
                        eventChannel.emit(OtpUiEvent.LoginSuccess(state.data))
                    }
                    is AuthEvent.InvalidOtp -> {
                        verifying.value = false
                        eventChannel.emit(OtpUiEvent.ShowInvalidOtp(state.message))
                    }
                    is AuthEvent.Reset -> {
                        verifying.value = false
                        otpDigits.value = List(6) { "" }
                        lastDigitFilled.value = false
                        silentAuth.value = false
                    }
                    is AuthEvent.OtpSent -> {
                        // Switches screens directly, not through setScreenState, so the countdown
                        // started by signInWithPhone is not restarted here. A non-empty otp in the
                        // event is stored and typed into the slots, which starts verification.
                        screenState.emit(LoginScreenState.OTP_INPUT)
                        resending.value = false
                        lastDigitFilled.value = false
                        verifying.value = false
                        val otp = state.otp
                        if(otp.isNullOrEmpty().not()) {
                            otpCode = otp
                            setOtp(otpCode, state.isAutoFilled)
                        }
                    }
                }

            }
        }
        // Clears the digits and then starts the countdown, so it runs from construction.
        resetState()
        startTimer()
    }
}
