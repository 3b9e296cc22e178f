/*
 * Drives the sign-in method picker and the phone-number login for an auth SDK screen.
 * buildLoginMethods turns the configured login methods into cards whose clicks log an analytics
 * event, record the chosen auth type and emit a navigation event. The phone screen updates uiState
 * through the field callbacks, and submitPhoneNumber then starts the code request on the auth
 * service. The init block collects the service's auth events in order and turns them into effects,
 * navigation, screen events and the loading flag. The Facebook and Google sign-in calls read the
 * auth type recorded by an earlier click, so a click or phone submit must come first.
 */
package com.solnotra.sdk.auth.ui.viewModel

import listener.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import core.AppModule
import provider.AuthServiceProvider
import domain.AuthEvent
import events.LoginEffect
import events.LoginNavigation
import events.PhoneLoginEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.mapNotNull
import authstate.AuthStateFailure
import authstate.AuthStateLoading
import authstate.AuthStateVerified
import authstate.ErrorEvent
import authstate.LoginResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loginmethods.LoginMethodCard
import resources.AuthDrawables
import service.AuthRequest
import uistate.LoginUiState
import validation.isValidPhoneNumber

/**
 * The service defaults to the one from AuthServiceProvider; passing another instance replaces
 * every login call and both collected streams.
 */
class LoginMethodsViewModel(
    private val authService: AuthRequest = AuthServiceProvider.provideAuthService()
) : ViewModel() {

    /**
     * Set by each *Clicked method and by submitPhoneNumber, and read by signInWithFacebook and
     * signInWithGoogle; reading it before any of those has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var authType: AuthType

    /**
     * Resolved on first access, then reused for login methods, session data and the tracker.
     */
    private val sessionStore: AppModule by lazy {
        AppModule.getInstance()
    }

    /**
     * May be null; every logEvent call goes through ?. so with no tracker nothing is logged.
     */
    private val analytics: AnalyticsTracker? by lazy {
        sessionStore.analyticsTracker
    }

    /**
     * Default MutableSharedFlow: no replay and no buffer, so while collectors exist each emit
     * suspends until all of them have taken the value.
     */
    private val _effects = MutableSharedFlow<LoginEffect>()

    val effects = _effects.asSharedFlow()

    private val _events = MutableSharedFlow<LoginNavigation>()
    val events = _events.asSharedFlow()

    /**
     * Set true on VerificationStarted and back to false on CodeSent or CodeRequested.
     */
    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    private val _screenEvent = MutableSharedFlow<PhoneLoginEvent>()
    val screenEvent = _screenEvent.asSharedFlow()

    private var phoneNumber = ""
    /**
     * Overwritten on every submitPhoneNumber; only the PRIRADOR fallback reads it back.
     */
    private var countryCode = "+91"
    /**
     * Keeps the PRIRADOR initialize to once per ViewModel, even if Ready arrives more than once.
     */
    private var priradorHandled = false

    /**
     * Holds the phone field's text, validity, touched and error flags, the loading flag and the
     * flag-picker state.
     */
    private val _uiState = MutableStateFlow(LoginUiState())

    val uiState: StateFlow<LoginUiState> = _uiState

    /** The auth service's states, for the phone-number login screen. */
    val authEvents: SharedFlow<authstate.AuthEvent> get() = authService.authStates

    /** Where a sign-in stands, from the auth service's states. */
    val loginResult: Flow<LoginResult> = authService.authStates.mapNotNull { state ->
        when (state) {
            // States not matched here map to null and are dropped by mapNotNull; a failure with a
            // null message falls back to the shared default message.
            AuthStateLoading -> LoginResult.Loading
            is AuthStateVerified -> LoginResult.Success(state.authResult)
            is AuthStateFailure -> LoginResult.Error(state.errorMessage ?: common.Constants.DEFAULT_ERROR_MESSAGE)
            is ErrorEvent -> LoginResult.Error(common.Constants.DEFAULT_ERROR_MESSAGE)
            else -> null
        }
    }

    private val _tncChecked = MutableStateFlow(false)
    /** Whether the terms-and-privacy box is ticked; the phone login waits for it. */
    val tncChecked = _tncChecked.asStateFlow()

    fun onTncCheckboxClicked(checked: Boolean) {
        _tncChecked.value = checked
    }

    /** Leaving the phone field shows its error if it was touched and holds no valid number. */
    fun onFocusChanged(focused: Boolean) {
        if (!focused) {
            // A touched field holding an invalid number shows the error on blur; gaining focus
            // leaves the state unchanged.
            _uiState.update { it.copy(showPhoneError = it.isPhoneTouched && !it.isPhoneValid) }
        }
    }

    /** The user asked for the phone-number hint picker. */
    fun onPhoneHintRequested() {
        analytics?.logEvent(
            "BUTTON_CLICKED",
            null,
            Bundle().apply {
                putString("type", "LOGIN")
                putString("label", "PHONE_HINT")
                putString("source", sessionStore.session?.launchContext?.screenSource?.name)
            }
        )
    }

    /** A number picked from the hint: it fills the field and is sent a code at once. */
    fun submitPhoneHint(phoneNumber: String) {
        // Updating the field first makes the UI show the picked number; the code request then uses
        // the default +91 country code.
        onPhoneChange(phoneNumber)
        submitPhoneNumber(phoneNumber)
    }

    fun setLoading(value: Boolean) {
        // The error is shown only when loading ends on a touched, empty field, so setLoading(true)
        // always hides it.
        _uiState.value = _uiState.value.copy(
            isLoading = value,
            showPhoneError = !value && _uiState.value.isPhoneTouched && _uiState.value.phone.isEmpty()
        )
    }

    fun clearError() {
        _uiState.update { it.copy(isErrorCleared = true) }
    }

    fun onPhoneChange(newPhone: String) {
        _uiState.update {
            val isValid = isValidPhoneNumber(newPhone)
            // Only an empty, already-touched field flags an error while typing; an invalid
            // non-empty number is flagged on blur. The first change sees isPhoneTouched false, so
            // clearing the field on that first edit shows no error.
            val showError = newPhone.isEmpty() && _uiState.value.isPhoneTouched
            it.copy(
                phone = newPhone,
                isPhoneValid = isValid,
                showPhoneError = showError,
                isPhoneTouched = true
            )
        }
    }

    fun updateFlag(isFlagExpanded: Boolean) {
        _uiState.update { it.copy(isFlagExpanded = isFlagExpanded) }
    }

    fun submitPhoneNumber(phoneNumber: String, countryCode: String = "+91") {
        // Uses the first PHONE_LOGIN entry's auth type, or FIREBASE when there is no list or no
        // phone entry, and this replaces whatever a card click recorded.
        val authType = sessionStore.loginMethods
            ?.firstOrNull { it.loginMethod == LoginMethod.PHONE_LOGIN }?.authType ?: AuthType.FIREBASE
        this.authType = authType
        // Kept so CodeSent and CodeRequested can pass the number to the OTP screen and the PRIRADOR
        // fallback can resend it.
        this.phoneNumber = phoneNumber
        this.countryCode = countryCode
        signInWithPhone(phoneNumber, countryCode, this.authType)
    }

    private fun signInWithPhone(
        phone: String,
        countryCode: String,
        authType: AuthType,
        updatedAuthType: AuthType? = null
    ) {
        viewModelScope.launch {
            // updatedAuthType, passed only by the PRIRADOR fallback, takes precedence over
            // authType.
            if (updatedAuthType != null) {
                authService.loginWithPhone(phone, countryCode, updatedAuthType)
            } else {
                authService.loginWithPhone(phone, countryCode, authType)
            }
        }
    }

    fun signInWithFacebook() {
        viewModelScope.launch {
            // Uses the auth type recorded by signInWithFacebookClicked or by the last other click
            // or submit.
            authService.loginWithFacebook(authType)
        }
    }

    fun signInWithFacebookClicked(authType: AuthType) {
        this.authType = authType
        analytics?.logEvent(
            "BUTTON_CLICKED",
            null,
            Bundle().apply {
                putString("type", "LOGIN")
                putString("label", "FACEBOOK")
                putString("source", sessionStore.session?.launchContext?.screenSource?.name)
            }
        )
        viewModelScope.launch {
            // emit suspends, so it runs in a coroutine; with no collector at that moment the event
            // is lost.
            _events.emit(LoginNavigation.Facebook)
        }
    }

    fun signInWithGoogle(data: Intent?) {
        viewModelScope.launch {
            authService.loginWithGoogle(data, authType)
        }
    }

    fun signInWithGoogleClicked(authType: AuthType) {
        this.authType = authType
        analytics?.logEvent(
            "BUTTON_CLICKED",
            null,
            Bundle().apply {
                putString("type", "LOGIN")
                putString("label", "GOOGLE")
                putString("source", sessionStore.session?.launchContext?.screenSource?.name)
            }
        )
        viewModelScope.launch {
            // The config is read from the session at click time and is null when there is no
            // session.
            _events.emit(LoginNavigation.Google(sessionStore.session?.googleSignInConfig))
        }
    }

    fun signInWithMailClicked(authType: AuthType) {
        this.authType = authType
        analytics?.logEvent(
            "BUTTON_CLICKED",
            null,
            Bundle().apply {
                putString("type", "LOGIN")
                putString("label", "EMAIL")
                putString("source", sessionStore.session?.launchContext?.screenSource?.name)
            }
        )
        viewModelScope.launch {
            _events.emit(LoginNavigation.Mail)
        }
    }

    /**
     * Cards use the default PHONE_INPUT; the PRIRADOR fallback passes OTP_INPUT to jump straight
     * to code entry.
     */
    fun signInWithPhoneNumberClicked(
        authType: AuthType,
        loginScreenState: LoginScreenState = LoginScreenState.PHONE_INPUT
    ) {
        this.authType = authType
        analytics?.logEvent(
            "BUTTON_CLICKED",
            null,
            Bundle().apply {
                putString("type", "LOGIN")
                putString("label", "PHONE")
                putString("source", sessionStore.session?.launchContext?.screenSource?.name)
            }
        )
        viewModelScope.launch {
            _events.emit(LoginNavigation.Phone(loginScreenState))
        }
    }

    fun buildLoginMethods(): List<LoginMethodCard> {
        // Cards follow the order of the configured list; a null list gives an empty result, and
        // unhandled methods add nothing.
        val methods = sessionStore.loginMethods
        val buttons = mutableListOf<LoginMethodCard>()

        // Each onClick captures its own method.authType, so two entries of one kind would each
        // sign in with their own type.
        methods?.forEach { method ->
            when (method.loginMethod) {
                LoginMethod.GOOGLE_LOGIN -> {
                    buttons.add(
                        LoginMethodCard(
                            text = "Continue with Google",
                            iconRes = AuthDrawables.google,
                            onClick = { signInWithGoogleClicked(method.authType) },
                            authType = method.authType
                        )
                    )
                }
                LoginMethod.FACEBOOK_LOGIN -> {
                    buttons.add(
                        LoginMethodCard(
                            text = "Continue with Facebook",
                            iconRes = AuthDrawables.facebook,
                            backgroundColor = Color(0xFF1877F2),
                            textColor = Color.White,
                            onClick = { signInWithFacebookClicked(method.authType) },
                            authType = method.authType,
                        )
                    )
                }
                LoginMethod.PHONE_LOGIN -> {
                    buttons.add(
                        LoginMethodCard(
                            text = "Continue with Phone Number",
                            iconRes = AuthDrawables.phone,
                            backgroundColor = Color(0xFF1877F2),
                            textColor = Color.White,
                            onClick = { signInWithPhoneNumberClicked(method.authType) },
                            authType = method.authType,
                        )
                    )
                }
                else -> {}
            }
        }

        return buttons
    }

    /**
     * Runs once per instance and collects for the ViewModel's lifetime, so events arriving before
     * the UI collects its flows are dropped.
     */
    init {
        viewModelScope.launch {
            Log.d("AuthManagerImpl", "Collecting AuthDomainStates in LoginMethodsViewModel")
            // Events are handled one at a time, in order, and each finishes its emits before the
            // next is taken. The shared flows have no replay, so an emit with no collector
            // drops the value.
            authService.authEvents.collect {
                Log.d("AuthManagerImpl", "LoginVm States: $it")
                when (it) {
                    is AuthEvent.SignedIn -> _effects.emit(LoginEffect.SignedIn)
                    is AuthEvent.SignInFailed -> _effects.emit(LoginEffect.SignInFailed(it.error))
                    is AuthEvent.SignInError -> _effects.emit(LoginEffect.SignInError(it.error))
                    is AuthEvent.PhoneSignInFailed -> {
                        // Dismiss goes out before Failed, and since each emit suspends until it is
                        // delivered, any effects collector sees it first.
                        _effects.emit(LoginEffect.Dismiss)
                        _screenEvent.emit(PhoneLoginEvent.Failed(it.error))
                    }
                    is AuthEvent.PhoneSignInCancelled -> _screenEvent.emit(PhoneLoginEvent.Cancelled)
                    is AuthEvent.VerificationStarted -> _loading.value = true
                    is AuthEvent.CodeSent -> {
                        _loading.value = false
                        // Carries the last submitted number, or the empty string if none was
                        // submitted in this instance.
                        _events.emit(LoginNavigation.Phone(LoginScreenState.OTP_INPUT, phoneNumber))
                    }
                    is AuthEvent.Ready -> {
                        // Re-reads the configured phone auth type instead of the authType field,
                        // so a card click does not affect this check.
                        val authType =
                            sessionStore.loginMethods
                                ?.firstOrNull { method -> method.loginMethod == LoginMethod.PHONE_LOGIN }
                                ?.authType

                        // The flag is set only after initialize returns, and later Ready events
                        // skip this branch.
                        if (authType == AuthType.PRIRADOR && !priradorHandled) {
                            authService.initialize(AuthType.PRIRADOR)
                            priradorHandled = true
                        }
                    }
                    is AuthEvent.PriradorLoginFailed -> {
                        analytics?.logEvent(
                            "PRIRADOR_LOGIN_FAILED",
                            null,
                            Bundle().apply {
                                putString("type", "LOGIN")
                                putString("error_code", it.errorCode)
                                putString("error_message", it.errorMessage)
                                putString("source", sessionStore.session?.launchContext?.screenSource?.name)
                            }
                        )
                        // Fall back to the method provided by the failure and resend the code
                        if (phoneNumber.length == 10) {
                            // The fallback runs only when the stored number is exactly 10
                            // characters; any other length, a number with a +91 prefix or an empty
                            // string included, ends the branch after logging. This call logs a
                            // PHONE click, sets the authType field to it.authType and navigates to
                            // OTP input.
                            signInWithPhoneNumberClicked(
                                it.authType,
                                LoginScreenState.OTP_INPUT
                            )
                            // authType here is the field just set to it.authType by the call
                            // above, so both type arguments are equal and the code is resent with
                            // the failure's auth type.
                            signInWithPhone(
                                phoneNumber,
                                countryCode,
                                authType,
                                it.authType
                            )
                        }
                    }

                    is AuthEvent.CodeRequested -> {
                        // Unlike CodeSent, this also emits Dismiss before navigating to OTP input.
                        _loading.value = false
                        _effects.emit(LoginEffect.Dismiss)
                        _events.emit(LoginNavigation.Phone(LoginScreenState.OTP_INPUT, phoneNumber))
                    }
                }
            }
        }
    }
}
