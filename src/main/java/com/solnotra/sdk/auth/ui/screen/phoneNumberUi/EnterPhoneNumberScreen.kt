/*
 * Phone-number login screen in Compose. It takes a ten-digit number and a country code and hands
 * them to OtpViewModel, then shows the code-entry step once the view model's screenStateFlow
 * reports OTP_INPUT. The typed digits and the error flag live in local state, while the collected
 * flow alone picks the header text and which content branch is shown. The system back gesture and
 * the on-screen back button share one handler, and the footer links open URLs taken from the
 * session.
 */
package com.solnotra.sdk.auth.ui.screen.phoneNumberUi

import listener.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import androidx.lifecycle.viewmodel.compose.viewModel
import buttons.BackButton
import com.solnotra.sdk.auth.ui.viewModel.LoginScreenState
import com.solnotra.sdk.auth.ui.viewModel.OtpViewModel
import core.AppModule
import kotlinx.coroutines.delay
import navigation.AuthDestination
import phone.PhoneNumberInput
import footer.TermsAndPrivacyText
import com.daltavex.video_public.R
import theme.AppTheme

/**
 * screenState and inputPhone seed the view model, so a caller can open the screen directly on the
 * code step for a number it already holds; a null screenState falls back to PHONE_INPUT.
 */
@Composable
fun EnterPhoneNumberScreen(
    onNavigate: (AuthDestination) -> Unit,
    modifier: Modifier,
    viewModel: OtpViewModel = viewModel(),
    onState: (LoginScreenState) -> Unit,
    screenState: LoginScreenState? = LoginScreenState.PHONE_INPUT,
    inputPhone: String = "",
) {
    val appModule = AppModule.getInstance()
    val session = appModule.session
    val tracker = appModule.analyticsTracker
    // Only the size of this list is read here: exactly one entry makes back close the whole
    // activity.
    val supportedCountries = appModule.loginMethods

    // The screen must be hosted in an Activity context, because the cast throws otherwise; the
    // activity is needed for finish and startActivity below.
    val activity = LocalContext.current as Activity
    val focusCLR = remember { FocusRequester() }

    // Unkeyed, so this takes inputPhone only on first composition; a later inputPhone change
    // updates the view model but not this field.
    var phoneNumber by remember { mutableStateOf(inputPhone) }
    var showInvalidNumberError by remember { mutableStateOf(false) }

    val focusManager = LocalFocusManager.current

    // The UI follows this collected value, not the screenState parameter, which only seeds it.
    val currentScreenState by viewModel.screenStateFlow.collectAsState()

    // These run on first entry and when the value passed in changes, not on each recomposition (which
    // would put the code step back to PHONE_INPUT and the typed number back to inputPhone).
    remember(screenState) { viewModel.setScreenState(screenState ?: LoginScreenState.PHONE_INPUT) }
    remember(inputPhone) { viewModel.setPhoneNumber(inputPhone) }

    fun onBackPressed() {
        // With a single supported country there is no previous step, so the screen is closed
        if (supportedCountries != null && supportedCountries.size == 1) {
            activity.finish()
        } else if (currentScreenState == LoginScreenState.PHONE_INPUT) {
            onNavigate(AuthDestination.Back)
        } else if (screenState == LoginScreenState.OTP_INPUT) {
            onNavigate(AuthDestination.Back)
        } else {
            // Example: the user typed a number here, so inputPhone is "" and screenState is
            // PHONE_INPUT; back on the code step resets the view model to the phone step instead
            // of leaving.
            if (inputPhone.isNotEmpty()) {
                onNavigate(AuthDestination.Back)
            } else {
                viewModel.resetState()
            }
        }
    }

    // Keyed on the collected state, this runs on each entry into PHONE_INPUT. Focus is requested
    // after 300 ms; a change of state first cancels it, as the field leaves with PHONE_INPUT.
    LaunchedEffect(currentScreenState) {
        if (currentScreenState == LoginScreenState.PHONE_INPUT) {
            delay(300)
            focusCLR.requestFocus()
        }
    }

    // While composed, this takes the system back event away from outer handlers.
    BackHandler { onBackPressed() }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(40.dp))
        BackButton { onBackPressed() }
        Spacer(modifier = Modifier.height(60.dp))
        HeaderSection(currentScreenState, phoneNumber)
        Spacer(modifier = Modifier.height(24.dp))
        ContentSection(
            screenState = currentScreenState,
            phoneNumber = phoneNumber,
            onPhoneNumberChange = {
                if (it.length <= 10) {
                    phoneNumber = it.filter { char -> char.isDigit() }
                    // Any accepted edit clears a shown error, so it does not stay up while the
                    // user corrects the number.
                    if (showInvalidNumberError) {
                        showInvalidNumberError = false
                    }
                }
            },
            showError = showInvalidNumberError,
            focusRequester = focusCLR,
            focusManager = focusManager,
            viewModel = viewModel,
            onErrorChanged = {
                showInvalidNumberError = true
            },
            onNextClicked = {
                showInvalidNumberError = false
            },
            tracker = tracker,
            appModule = appModule,
            inputPhone = inputPhone,
        )
        Spacer(modifier = Modifier.height(100.dp))
        // Both links open through ACTION_VIEW with URLs read from the session, which may be null.
        PrivacyPolicySection(
            onTermsClicked = { activity.startActivity(Intent(Intent.ACTION_VIEW, session?.tncUrl?.toUri())) },
            onPrivacyClicked = {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, session?.privacyPolicyUrl?.toUri()),
                )
            },
        )
    }
}

@Composable
private fun HeaderSection(screenState: LoginScreenState, inputPhone: String) {
    // This when has no else, so these two states are the only ones LoginScreenState has; adding
    // one fails compilation here.
    val title = when (screenState) {
        LoginScreenState.PHONE_INPUT -> "Enter Phone Number"
        LoginScreenState.OTP_INPUT -> "Enter Code"
    }

    Text(
        text = title,
        color = AppTheme.colors.onBackground,
        fontSize = 24.sp,
        fontFamily = FontFamily(Font(R.font.primary_font, FontWeight.Normal)),
    )
    Spacer(modifier = Modifier.height(8.dp))
    val subtitle = when (screenState) {
        LoginScreenState.PHONE_INPUT -> "Login code will be sent on this number"
        // The caller passes the typed phoneNumber here, so the subtitle shows the bare digits
        // without the country code.
        LoginScreenState.OTP_INPUT -> "Sent to $inputPhone"
    }
    Text(
        text = subtitle,
        color = AppTheme.colors.onBackground,
        fontSize = 12.sp,
        fontFamily = FontFamily(Font(R.font.primary_font, FontWeight.Normal)),
    )
}

@Composable
fun PrivacyPolicySection(
    onTermsClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
) {
    TermsAndPrivacyText(onTermsClicked, onPrivacyClicked)
}

@Composable
private fun ContentSection(
    screenState: LoginScreenState,
    phoneNumber: String,
    onPhoneNumberChange: (String) -> Unit,
    showError: Boolean,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    viewModel: OtpViewModel,
    onErrorChanged: () -> Unit,
    onNextClicked: () -> Unit,
    tracker: AnalyticsTracker?,
    appModule: AppModule,
    inputPhone: String,
) {
    // Held by remember, so the choice survives the switch between branches of this when but not
    // recreation of the activity; "+91" is used until the user picks another code.
    var selectedCountryCode by remember { mutableStateOf("+91") }

    when (screenState) {
        LoginScreenState.PHONE_INPUT -> PhoneNumberInput(
            phoneNumber,
            onPhoneNumberChange,
            {
                selectedCountryCode = it
                tracker?.logEvent("countryCodeSelected", null, null)
            },
            showError,
            focusRequester,
            {
                // Only exactly ten digits submit. Anything shorter raises the error through
                // onErrorChanged, and the view model is not called.
                if (phoneNumber.length == 10) {
                    // The error is cleared before submitting, so a previous failure is not shown
                    // over the code step.
                    onNextClicked()
                    viewModel.submitPhone(phoneNumber, selectedCountryCode)
                    focusManager.clearFocus()
                    tracker?.logEvent("otpSent", null, null)
                } else {
                    onErrorChanged()
                }
            },
            viewModel,
        )
        LoginScreenState.OTP_INPUT -> {
            // This runs when this branch enters composition or inputPhone changes, so submitPhone
            // is called once per entry while a number was passed in (inputPhone); the number typed
            // in the phone step has had its code sent already.
            LaunchedEffect(inputPhone) {
                // With an empty inputPhone the code was already sent from the phone branch, so
                // nothing is resent; otherwise phoneNumber here still equals inputPhone unless the
                // user edited it.
                if (inputPhone.isNotEmpty()) {
                    viewModel.submitPhone(
                        phoneNumber,
                        selectedCountryCode,
                    )
                }
            }

            OtpInputSection(focusManager, viewModel)
        }
    }
}
