package com.solnotra.sdk.auth.ui.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authstate.AuthEvent
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import core.AppModule
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import listener.AnalyticsTracker
import provider.AuthServiceProvider
import service.AuthRequest

/**
 * The view model of the multi-method sign-in screens: it follows the auth service's states
 * (observeAuthStates), sends and checks codes (signInWithPhone, verifyOtp) and runs the resend
 * cooldown (startTimer).
 */
class AuthViewModel(
    val authService: AuthRequest = AuthServiceProvider.provideAuthService()
) : ViewModel() {

    /** Every auth state, after the view model's own handling, for the screens. */
    val events = MutableSharedFlow<AuthEvent>()

    /** The provider of the phone login, FIREBASE when none is configured. */
    val defaultAuthType: StateFlow<AuthType> = MutableStateFlow(
        loginSettings().loginMethods?.find { it.loginMethod == LoginMethod.PHONE_LOGIN }?.authType
            ?: AuthType.FIREBASE
    )

    val analyticsLogger: StateFlow<AnalyticsTracker?> = MutableStateFlow(loginSettings().analyticsTracker)

    var isLoading = false

    var phoneNumber = ""
    var countryCode = "+91"

    val otpDigits = MutableStateFlow(List(6) { "" })
    val otpCleared = MutableStateFlow(false)

    val resendSeconds = MutableStateFlow(0)
    val isCoolingDown = MutableStateFlow(false)

    private val keyboardVisible = MutableStateFlow(false)
    val keyboardVisibleFlow = keyboardVisible.asStateFlow()

    private val googleHintShown = MutableStateFlow(false)
    val googleHintShownFlow = googleHintShown.asStateFlow()

    private val flagExpanded = MutableStateFlow(false)
    val flagExpandedFlow = flagExpanded.asStateFlow()

    private var observer: Job? = null
    private var timerJob: Job? = null

    fun loginSettings(): AppModule = AppModule.getInstance()

    /** Starts following the auth service's states; later calls change nothing. */
    fun initialize() {
        if (observer != null) return
        observer = viewModelScope.launch { observeAuthStates() }
    }

    /** A code went to [phoneNumber]: the resend button waits out a 30-second cooldown. */
    fun onCodeSent(phoneNumber: String, isResend: Boolean) {
        this.phoneNumber = phoneNumber
        timerJob?.cancel()
        resendSeconds.value = 30
        isCoolingDown.value = true
        timerJob = viewModelScope.launch { startTimer() }
    }

    suspend fun sendOtp(phoneNumber: String, countryCode: String, authType: AuthType) {
        this.phoneNumber = phoneNumber
        this.countryCode = countryCode
        authService.phoneRequested(phoneNumber, false)
        signInWithPhone(false, null, phoneNumber, countryCode, authType)
    }

    fun onPhoneNumberChange(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    /** A code read from the SMS: checked without the manual-entry analytics. */
    fun submitOtp(otp: String) {
        viewModelScope.launch { verifyOtp(true, otp) }
    }

    /** A code the user typed. */
    fun verifyOtp(otp: String) {
        viewModelScope.launch { verifyOtp(false, otp) }
    }

    fun startFacebookLogin() {
        viewModelScope.launch { signInWithFacebook() }
    }

    fun setKeyboardVisible(visible: Boolean) {
        keyboardVisible.value = visible
    }

    fun setGoogleHintShown(shown: Boolean) {
        googleHintShown.value = shown
    }

    fun setFlag(expanded: Boolean) {
        flagExpanded.value = expanded
    }
}
