/*
 * Reacts to each auth state, then forwards it on the view model's events stream. A sent code
 * starts the code-sent flow, and loading, verified and error states clear the loading flag. An
 * otpless-ready state emits AuthStateOtplessSent, but only when phone login uses PRIRADOR and it
 * is enabled. A failure logs analytics and, for a ten-character number, retries through FIREBASE.
 * An OTP-cleared state resets six empty digits. In the otpless case two events go out:
 * AuthStateOtplessSent first, then the ready state itself.
 */
package com.solnotra.sdk.auth.ui.viewModel

import android.os.Bundle
import android.util.Log
import authstate.AuthEvent
import authstate.AuthStateCodeSent
import authstate.AuthStateFailure
import authstate.AuthStateLoading
import authstate.AuthStateOtpCleared
import authstate.AuthStateOtplessReady
import authstate.AuthStateOtplessSent
import authstate.AuthStateVerified
import authstate.ErrorEvent
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod

internal suspend fun AuthViewModel.handleAuthEvent(event: AuthEvent) {
    Log.d("AuthManagerImpl", "observeAuthStates state - $event")
    when (event) {
        is AuthStateCodeSent -> {
            // A code-sent state with a null or empty phone number skips onCodeSent but is still
            // forwarded at the end.
            if (!event.phoneNumber.isNullOrEmpty()) {
                onCodeSent(event.phoneNumber, event.isResend)
            }
        }

        is AuthStateLoading,
        is AuthStateVerified, is ErrorEvent,
            -> isLoading = false

        is AuthStateOtplessReady -> {
            // This is false when there is no phone login entry. PriraDor needs that entry set to
            // PRIRADOR and the config flag on.
            val isPriradorSelected = loginSettings().loginMethods?.find { it.loginMethod == LoginMethod.PHONE_LOGIN }?.authType == AuthType.PRIRADOR
            if (isPriradorSelected && loginSettings().authConfig.priradorEnabled) {
                // Emitted before the ready state, which the final emit forwards afterwards.
                events.emit(AuthStateOtplessSent)
            }
        }

        is AuthStateFailure -> {
            val verifier = loginSettings().authConfig.phoneScreenConfig?.verifier
            // With a verifier configured, the failure is logged as a verification failure.
            // Otherwise it is logged as an PriraDor login failure with the error details. Nothing
            // is logged when no analytics logger is set.
            if (!verifier.isNullOrEmpty()) {
                analyticsLogger.value?.let { logger ->
                    val params = Bundle().apply {
                        putString("event_type", "call")
                        putString("verifier", "PRIRADOR")
                        putString("source", loginSettings().authConfig.phoneScreenConfig?.source?.name)
                    }

                    logger.logEvent(
                        "PHONE_NUMBER_VERIFICATION_FAILED",
                        null,
                        params,
                    )
                }
            } else {
                analyticsLogger.value?.let { logger ->
                    val params = Bundle().apply {
                        putString("type", "LOGIN")
                        putString("error_code", event.errorCode)
                        putString("error_message", event.errorMessage)
                        putString("source", loginSettings().authConfig.phoneScreenConfig?.source?.name)
                    }

                    logger.logEvent(
                        "PRIRADOR_LOGIN_FAILED",
                        null,
                        params,
                    )
                }
            }

            // Exactly ten characters in the stored phone number lead to a logged button click and
            // a new OTP send; any other length ends with only the failure log. For example,
            // 9876543210 retries, while a 12-character number does not.
            if (phoneNumber.length == 10) {
                analyticsLogger.value?.let { logger ->
                    val params = Bundle().apply {
                        putString("type", "LOGIN")
                        putString("label", "PHONE")
                        putString("source", loginSettings().authConfig.phoneScreenConfig?.source?.name)
                    }
                    logger.logEvent(
                        "BUTTON_CLICKED",
                        null,
                        params,
                    )
                }
                // The retry always uses FIREBASE, whichever provider produced the failure.
                sendOtp(phoneNumber, countryCode, AuthType.FIREBASE)
            }
        }

        is AuthStateOtpCleared -> {
            // Six empty strings give six blank digit slots.
            otpDigits.value = listOf("", "", "", "", "", "")
            otpCleared.value = false
        }

        // Matched as an object rather than with is; there is nothing to do beyond the forward
        // below.
        AuthStateOtplessSent -> {
            //no-op
        }
    }
    // Every state is forwarded to the view model's own event stream.
    events.emit(event)
}
