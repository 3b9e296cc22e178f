/*
 * Turns each AuthEvent into UI side effects. Every event is first stored in resultState.
 * Cancellation and errors clear loadingState and set resetState to 0. Verification returns
 * auth_result to the Activity's caller and finishes the Activity.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen2.components

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import authstate.AuthCancelled
import authstate.AuthEvent
import authstate.AuthStateVerified
import authstate.ErrorEvent

class AuthEventHandler(
    private val onResult: (AuthEvent) -> Unit,
    private val activity: Activity,
    private val resultState: MutableState<AuthEvent?>,
    private val loadingState: MutableState<Boolean>,
    private val resetState: MutableIntState
) {

    fun handle(result: AuthEvent) {
        resultState.value = result

        when (result) {
            is AuthCancelled -> {
                loadingState.value = false
                resetState.intValue = 0
                // Only cancellation forwards to onResult; errors and verification never call it.
                onResult(result)
            }

            is ErrorEvent -> {
                loadingState.value = false
                resetState.intValue = 0
                // A messageRes of 0 skips the toast; any other value is resolved as a string
                // resource.
                if(result.messageRes != 0) {
                    Log.d("AuthManagerImpl", "toast from phone number")
                    Toast.makeText(
                        activity,
                        activity.getString(result.messageRes),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            is AuthStateVerified -> {
                val intent = Intent().apply {
                    putExtra("auth_result", result.authResult)
                }
                // setResult must come before finish so the caller receives RESULT_OK with the
                // intent; loadingState and resetState stay untouched here.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }

            else -> Unit
        }
    }
}
