package com.solnotra.sdk.auth.ui.screen.phoneNumberUi

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.OtpInvalidMessage
import com.solnotra.sdk.auth.ui.viewModel.OtpViewModel
import db.Fonts
import otpinput.OtpDigitField
import theme.AppTheme

/**
 * Composable function that renders the OTP input UI: the digit fields,
 * the invalid OTP message and the resend timer or action.
 *
 * @param focusManager Instance used to clear focus programmatically.
 * @param otpViewModel The [OtpViewModel] instance handling otp state and resend functionality.
 */
@Composable
fun OtpInputSection(
    focusManager: FocusManager,
    otpViewModel: OtpViewModel
) {
    val context = LocalContext.current
    // Throws ClassCastException if the composition's context is not itself an Activity, such as a
    // wrapped context.
    val activity = context as Activity
    val otpDigits by otpViewModel.otpDigitsFlow.collectAsState()
    val lastDigitFilled by otpViewModel.lastDigitFilledFlow.collectAsState()
    // The count is fixed at 6, so the remember calls run in the same order every composition and
    // keep the same requesters. Every index in otpDigits needs a matching entry here.
    val focusRequesters = List(6) { remember { FocusRequester() } }
    var focusedIndex by remember { mutableStateOf<Int?>(null) }

    // Distribute an already known OTP code across the fields
    LaunchedEffect(otpViewModel.otpCode) {
        if (otpViewModel.otpCode.isNotEmpty()) {
            // This runs in an effect keyed on otpCode, so the fields are filled only when otpCode
            // changes, not on each recomposition. A six-character code fills indexes 0 to 5.
            otpViewModel.otpCode.forEachIndexed { i, c ->
                otpViewModel.setOtpDigit(i, c.toString())
            }
        }
    }

    // Focus the first input field
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once when the section enters composition, not on recomposition.
        focusRequesters.first().requestFocus()
    }

    // OTP input row
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One field per element of otpDigits, each looked up in focusRequesters by its index.
        otpDigits.forEachIndexed { index, digit ->
            OtpDigitField(
                index,
                digit,
                lastDigitFilled,
                focusRequesters,
                otpDigits,
                focusedIndex,
                { focusedIndex = index },
                { newValue -> otpViewModel.setOtpDigit(index, newValue) }
            )
        }
    }

    Spacer(Modifier.height(10.dp))
    OtpInvalidMessage(lastDigitFilled, activity)
    Spacer(Modifier.height(27.dp))

    // Resend timer or button
    OtpTimerAndVerifying(
        otpViewModel = otpViewModel,
        focusManager = focusManager,
        focusRequesters = focusRequesters
    )
}

/**
 * Composable responsible for displaying the OTP timer, loader, or resend action text.
 *
 * Visibility logic:
 * - Shows loader while resending.
 * - Shows countdown timer when `showResendTimer` is true.
 * - Displays resend text otherwise, with click handling to trigger resend.
 *
 * Also clears focus and moves focus to the first input after resend.
 *
 * @param otpViewModel The [OtpViewModel] controlling state and OTP operations.
 * @param focusManager Used to manage focus after resend is tapped.
 * @param focusRequesters List of FocusRequesters for each input field.
 */
@Composable
fun OtpTimerAndVerifying(
    otpViewModel: OtpViewModel,
    focusManager: FocusManager,
    focusRequesters: List<FocusRequester>
) {
    val isLoading by otpViewModel.resendingFlow.collectAsState()
    val secondsLeft by otpViewModel.resendTimerFlow.collectAsState()
    val showResendTimer by otpViewModel.resendEnabledFlow.collectAsState()
    // The loader takes precedence over the timer, and the clickable text shows only when both
    // flags are false.
    if (isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = AppTheme.colors.primary,
            strokeWidth = 3.dp
        )
    } else if (showResendTimer) {
        // padStart keeps two digits: 5 seconds shows as "0:05s" and 42 as "0:42s".
        Text(
            text = "Resend OTP in 0:${secondsLeft.toString().padStart(2, '0')}s",
            color = Color.LightGray,
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(Fonts.body, FontWeight.Bold))
        )
    } else {
        // Clearing focus first removes it from whichever field holds it, so focus then lands on
        // the first field.
        Text(
            text = "Resend OTP",
            modifier = Modifier.clickable {
                // 1. Trigger the resend OTP request
                otpViewModel.resendOtp()

                // 2. Clear focus
                focusManager.clearFocus()

                // 3. Request focus on the first OTP field
                focusRequesters.first().requestFocus()
            },
            color = Color(0xFF369AF8),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(Fonts.body, FontWeight.Bold))
        )
    }
}
