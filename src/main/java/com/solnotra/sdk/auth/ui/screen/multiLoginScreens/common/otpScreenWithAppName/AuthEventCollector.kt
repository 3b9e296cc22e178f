/*
 * Collects AuthViewModel events for the OTP screen and suspends for as long as the event flow is
 * collected. Each event first resets the loading and verifying flags. A branch for the event's
 * type then copies a code-sent message into the error state, returns a verified result to the
 * calling activity and finishes it, or shows a toast for errors and existing phone numbers. Every
 * event is finally passed to onEvent.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.common.otpScreenWithAppName

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import authstate.AuthEvent
import authstate.AuthStateCodeSent
import authstate.AuthStateLoading
import authstate.AuthStateSending
import authstate.AuthStateVerified
import authstate.AuthStateVerifying
import authstate.ErrorEvent
import authstate.PhoneNumberExistsEvent
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel
import config.AuthConfig
import kotlinx.coroutines.flow.collectLatest
import otpstate.OtpUiState

internal suspend fun collectAuthEvents(
    viewModel: AuthViewModel,
    activity: Activity,
    onPhoneNumberExists: () -> Unit,
    onEvent: (AuthEvent) -> Unit,
    isLoadingState: MutableState<Boolean>,
    isVerifyingState: MutableState<Boolean>,
    otpUiState: MutableState<OtpUiState>,
    errorState: MutableState<String>,
    screenState: AuthConfig?,
) {
    viewModel.events.collectLatest { event ->
        isLoadingState.value = event is AuthStateLoading
        // Both flags are recomputed for every event, so AuthStateSending gives loading false and
        // verifying true, and any other event type clears both.
        isVerifyingState.value = (event is AuthStateVerifying) || (event is AuthStateSending)

        when (event) {
            is AuthStateCodeSent -> {
                // An empty message is skipped, so it never overwrites an error already shown.
                if (otpUiState.value.message.isNotEmpty()) {
                    errorState.value = otpUiState.value.message
                }
            }

            is AuthStateVerified -> {
                // The card extras are null when screenState or its screenConfig is null.
                activity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("auth_result", event.authResult)
                    putExtra("phone_number_card_id", screenState?.screenConfig?.cardId)
                    putExtra("phone_number_card_position", screenState?.screenConfig?.cardPosition)
                })
                activity.finish()
            }

            is ErrorEvent -> {
                Log.d("AuthManagerImpl", "toast from OnError in OTP screen")
                Toast.makeText(activity, activity.getString(event.messageRes), Toast.LENGTH_LONG).show()
            }

            is PhoneNumberExistsEvent -> {
                onPhoneNumberExists()
                Log.d("AuthManagerImpl", "toast from PhoneNumberAlreadyExistsException in OTP screen")
                Toast.makeText(activity, activity.getString(event.messageRes), Toast.LENGTH_LONG).show()
            }

            else -> Unit
        }

        // This runs for every event, including after finish() in the verified branch.
        onEvent(event)
    }
}
