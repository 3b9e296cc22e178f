package com.solnotra.sdk.auth.ui.screen.singleLoginScreen

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel
import authstate.AuthEvent
import authstate.AuthStateVerified
import authstate.ErrorEvent
import kotlinx.coroutines.flow.collectLatest

/**
 * Handles navigation and UI for login method screen events.
 *
 * @param viewModel The AuthViewModel instance.
 * @param activity The current activity, used for setResult and finish.
 * @param uiEventState Mutable state to update with the latest AuthEvent.
 */
internal suspend fun collectSingleLoginEvents(
    viewModel: AuthViewModel,
    activity: Activity,
    uiEventState: MutableState<AuthEvent?>
) {
    // The UI state gets each event before it is handled, including events that then finish the
    // activity.
    viewModel.events.collectLatest { event ->
         uiEventState.value = event
        when (event) {
            is AuthStateVerified -> {
                val result = Intent().apply {
                    putExtra("auth_result", event.authResult)
                }
                // The result is set before finish so the caller receives RESULT_OK with the auth
                // result.
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }

            is ErrorEvent -> {
                // Show toast for errors, finish activity
                val msgRes = event.messageRes
                // A zero message resource shows no toast and leaves the screen open.
                if (msgRes != 0) {
                    Toast.makeText(
                        activity,
                        activity.getString(msgRes),
                        Toast.LENGTH_LONG
                    ).show()
                    activity.finish()
                }
            }

            else -> {}
        }
    }
}
