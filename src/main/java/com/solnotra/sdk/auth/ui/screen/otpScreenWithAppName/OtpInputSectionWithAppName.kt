/*
 * Shows the OTP entry screen and wires it to an OtpViewModel. The composable reads several view
 * model flows: the digits, a last-digit flag, the silent-auth flag, the verifying state and the
 * resend timer. It draws a row of digit boxes, an invalid-code message, and then a timer or resend
 * options. One-off view model events are turned into Activity actions: Exit goes to onState, a
 * successful login finishes the Activity with a result, and errors show toasts. The back button,
 * system back, edit-phone and ShowFailure all go through onSubmit, which resets the view model
 * before sending OtpScreenEvent.Submitted.
 */
package com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.OtpUiEvent as AuthResult
import com.solnotra.sdk.auth.ui.viewModel.OtpViewModel
import buttons.BackButton
import commonui.VerifyingIndicator
import com.daltavex.video_public.R
import core.AppModule
import navigation.OtpScreenEvent
import otpcomponents.OtpDigitBox
import otpcomponents.PhoneNumberHeader
import otpcomponents.ResendOtpOptions
import common.Constants
import theme.AppTheme as AuthTheme
import theme.ResendTimerDark
import theme.ResendTimerLight
import theme.primaryTextStyles
import theme.secondaryTextStyles

@Composable
fun OtpInputSectionWithAppName(
    onNavigation: (OtpScreenEvent) -> Unit = {},
    onState: (AuthResult) -> Unit,
    phoneNumber: String = "",
    otpViewModel: OtpViewModel = viewModel(),
) {
    // The cast throws ClassCastException if the composition's context is not an Activity, so this
    // screen must be hosted directly by one.
    val activity = LocalContext.current as Activity

    val appModule = AppModule.getInstance()
    val authSession = appModule.session
    val analyticsTracker = appModule.analyticsTracker

    val frontendOtp = otpViewModel.otpDigitsFlow
    val otpDigits by frontendOtp.collectAsState()

    val backendOtp = otpViewModel.lastDigitFilledFlow
    val lastDigit by backendOtp.collectAsState()

    // Exactly six requesters are remembered, in a fixed call order. The same instances come back
    // on every recomposition only while this count stays constant.
    val focusRequesters = List(6) { remember { FocusRequester() } }
    var focusedIndex by remember { mutableStateOf<Int?>(null) }

    var EnteredText by remember { mutableStateOf<String?>(null) }

    val viewState by otpViewModel.silentAuthFlow.collectAsState()

    fun onOtpInput(value: String) {
        otpViewModel.setOtp(value)
    }

    fun focusOtpField(index: Int) {
        focusedIndex = index
    }

    fun onOtpDigitChanged(index: Int, value: String) {
        otpViewModel.setOtpDigit(index, value)
    }

    // Unlike onOtpDigitChanged, which uses the box's own captured index, this takes the index from
    // the digit box itself. That lets a box write to a different position.
    fun onOtpDigitEdited(index: Int, value: String) {
        otpViewModel.setOtpDigit(index, value)
    }

    // This runs on every recomposition, not once, so the view model receives the phone number
    // again each time the screen redraws.
    otpViewModel.setPhoneNumber(phoneNumber)
    // The lambda is rebuilt only when onNavigation or the view model changes. resetState runs
    // before navigating so the view model is cleared before the next screen takes over.
    val onSubmit = remember(onNavigation, otpViewModel) {
        {
            otpViewModel.resetState()
            onNavigation(OtpScreenEvent.Submitted)
        }
    }

    // The effect restarts whenever EnteredText changes. A null or empty value does nothing, so
    // only a non-empty value reaches submitPhone.
    LaunchedEffect(EnteredText) {
        if (!EnteredText.isNullOrEmpty()) {
            otpViewModel.submitPhone(EnteredText ?: "")
        }
    }

    // The screen view is logged once each time the composable enters composition. The source is
    // null when the session, launch context or screen source is null.
    LaunchedEffect(Unit) {
        if (analyticsTracker != null) {
            val bundle = Bundle()
            bundle.putString("type", "OTP_SCREEN")
            bundle.putString("source", authSession?.launchContext?.screenSource?.name)
            analyticsTracker.logEvent("SCREEN_VIEW", null, bundle)
        }
    }

    // Events are collected for as long as the screen stays in composition. Collection is cancelled
    // when it leaves, so events emitted after that are not handled here.
    LaunchedEffect(Unit) {
        otpViewModel.events.collect { event ->
            when (event) {
                AuthResult.Exit -> {
                    onState(event)
                }

                is AuthResult.LoginSuccess -> {
                    // The card id and position are null when phoneScreenConfig is null, and the
                    // extras are still added.
                    val intent = Intent()
                    intent.putExtra("auth_result", event.data)
                    intent.putExtra(
                        "phone_number_card_id",
                        appModule.authConfig.phoneScreenConfig?.cardId
                    )
                    intent.putExtra(
                        "phone_number_card_position",
                        appModule.authConfig.phoneScreenConfig?.cardPosition
                    )
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }

                is AuthResult.ShowInvalidOtp -> {
                    Log.d("AuthManagerImpl", "toast from OnError in OTP screen")
                    Toast.makeText(
                        activity, event.message, Toast.LENGTH_LONG
                    ).show()
                }

                is AuthResult.ShowFailure -> {
                    // Navigation back happens before the toast. The toast uses the Activity
                    // context, so it can still appear after the screen changes.
                    onSubmit()
                    Log.d("AuthManagerImpl", "toast from PhoneNumberAlreadyExistsException in OTP screen")
                    Toast.makeText(
                        activity, event.message, Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
    // List(6) builds a new list on each recomposition, but it holds the same remembered
    // requesters, so list equality keeps this key stable. The first box is focused only once, on
    // entry.
    LaunchedEffect(focusRequesters) {
        focusRequesters.first().requestFocus()
    }

    // System back follows the same path as the on-screen back button.
    BackHandler(onBack = { onSubmit() })

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AuthTheme.colors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(40.dp))

        BackButton(
            modifier = Modifier.padding(start = 24.dp),
            onClick = { onSubmit() }
        )

        Spacer(modifier = Modifier.height(60.dp))

        // While the silent-auth flow is true, the header, digit row and invalid message are
        // hidden, and only the timer or verifying section is shown.
        if (!viewState) {
            PhoneNumberHeader(
                phoneNumber = phoneNumber,
                onEditClick = {
                    if (analyticsTracker != null) {
                        val bundle = Bundle()
                        bundle.putString("label", "EDIT_PHONE_NUMBER")
                        bundle.putString("type", "OTP_SCREEN")
                        bundle.putString(
                            "source",
                            authSession?.launchContext?.screenSource?.name
                        )
                        (analyticsTracker.logEvent(
                            "BUTTON_CLICKED",
                            null,
                            bundle
                        ))
                    }
                    onSubmit()
                }
            )

            Spacer(modifier = Modifier.height(24.dp))

            // One input box per OTP digit
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The number of boxes follows the size of otpDigits, and each box gets its
                // position together with the shared list of six requesters.
                otpDigits.forEachIndexed { index, digit ->
                    OtpDigitBox(
                        index,
                        digit,
                        lastDigit,
                        focusRequesters,
                        otpDigits,
                        focusedIndex,
                        { focusOtpField(index) },
                        { value -> onOtpDigitChanged(index, value) },
                        { digitIndex, value -> onOtpDigitEdited(digitIndex, value) },
                        { value -> onOtpInput(value) }
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
            // The invalid-code message is shown while lastDigitFilledFlow is true.
            OtpInvalidMessage(lastDigit, activity)
            Spacer(modifier = Modifier.height(27.dp))
        }
        OtpTimerAndVerifying(
            model = otpViewModel, activity = activity
        )
    }
}

/**
 * Shows the constant invalid-OTP text in the theme's error colour at 10sp when the flag is true,
 * and shows nothing otherwise.
 */
@Composable
fun OtpInvalidMessage(isVerifying: Boolean, activity: Activity) {
    val isOtpInvalid = isVerifying

    if (isOtpInvalid) {
        val otpErrorMessage = Constants.INVALID_OTP_MESSAGE
        Text(
            text = otpErrorMessage,
            style = primaryTextStyles.regular.copy(
                color = AuthTheme.colors.error,
                fontSize = 10.sp
            )
        )
    }
}

/**
 * Picks one of three views in priority order. If verifying is true, only the indicator is shown,
 * even when resend is enabled. Next, an enabled resend shows the countdown. In every other case
 * the resend channel options are shown.
 */
@Composable
private fun OtpTimerAndVerifying(
    model: OtpViewModel,
    activity: Activity
) {
    val verifying by model.verifyingFlow.collectAsState()

    val remainingResendTime by model.resendTimerFlow.collectAsState()

    val isResendEnabled by model.resendEnabledFlow.collectAsState()

    when {
        verifying -> {
            VerifyingIndicator(
                modifier = Modifier.padding(24.dp)
            )
        }

        isResendEnabled -> {
            // English uses inline text; every other language puts a string resource suffix after
            // the number. padStart only pads and never cuts: 7 becomes "07", 42 stays "42" and 120
            // stays "120".
            if (AuthTheme.language == "en") {
                Text(
                    text = "Please send the OTP again in ${
                        remainingResendTime.toString().padStart(2, '0')
                    } seconds.",
                    style = secondaryTextStyles.regular
                        .copy(
                            color = if (AuthTheme.isDarkTheme) ResendTimerDark else ResendTimerLight
                        )
                )
            } else Text(
                text = "${remainingResendTime.toString().padStart(2, '0')} ${
                    activity.getString(R.string.signin_resend_timer_suffix)
                }",
                style = secondaryTextStyles.regular
                    .copy(
                        color = if (AuthTheme.isDarkTheme) ResendTimerDark else ResendTimerLight
                    )
            )
        }

        else -> {
            // The channel the user picks is passed unchanged to resendOtp, which starts a new
            // send.
            ResendOtpOptions(
                onResendChannelSelected = { channel ->
                    model.resendOtp(channel)
                }
            )
        }
    }
}
