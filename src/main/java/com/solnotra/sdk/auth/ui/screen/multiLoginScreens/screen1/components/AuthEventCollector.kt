/*
 * Bridges the view model's auth event stream into screen state and the activity result. collect
 * initializes the view model, then stores every event in resultState before branching on it.
 * Cancellation and errors clear loading and reset the snackbar counter, and an error may show a
 * toast. Verification finishes the activity with the result, and an OTP-sent event goes to
 * onEvent. Other events only update resultState. The call suspends while the flow emits, so the
 * caller's coroutine bounds its lifetime.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen1.components

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState


import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel

import authstate.AuthCancelled
import authstate.AuthEvent
import authstate.AuthStateOtplessSent
import authstate.AuthStateVerified
import authstate.ErrorEvent

import kotlinx.coroutines.flow.collectLatest

/**
 * Observes auth events from the view model and forwards them into Compose state via a side-effect lambda.
 */
internal class AuthEventCollector(
    private val viewModel: AuthViewModel,
    private val onEvent: (AuthEvent) -> Unit,
    private val activity: Activity,
    private val resultState: MutableState<AuthEvent?>,
    private val loadingState: MutableState<Boolean>,
    private val snackbarState: MutableIntState,
) {
    suspend fun collect() {
        viewModel.initialize()
        // collectLatest cancels the handling of a previous event when a new one arrives, but these
        // branches never suspend, so each one runs to completion.
        viewModel.events.collectLatest { result ->
            resultState.value = result
            when (result) {
                is AuthCancelled -> {
                    loadingState.value = false
                    snackbarState.intValue = 0
                    onEvent(result)
                }
                is ErrorEvent -> {
                    loadingState.value = false
                    snackbarState.intValue = 0

                    // No toast for errors without a message or with code 9200
                    if (result.messageRes != 0 && result.errorCode != "9200") {
                        Log.d("AuthManagerImpl", "toast from phone number")
                        Toast
                            .makeText(
                                activity,
                                activity.getString(result.messageRes),
                                Toast.LENGTH_LONG,
                            ).show()
                    }
                }
                is AuthStateVerified -> {
                    // Authentication successful, return data to calling activity
                    val intent =
                        Intent().apply {
                            putExtra("auth_result", result.authResult)
                        }
                    // The result is set before finish so the calling activity receives RESULT_OK
                    // with the auth_result extra.
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
                is AuthStateOtplessSent -> {
                    onEvent(result)
                }
                else -> {
                }
            }
        }
    }
}
