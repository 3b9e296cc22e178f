/*
 * Collects the view model's auth events for the multi-login screen. A verified result is returned
 * to the caller as an OK result and the activity finishes. An error is logged, shown as a long
 * toast and also finishes the activity. Every event, handled or not, is then passed on to onEvent.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen4

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import logging.LogUtil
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
 */
internal suspend fun collectMultiLoginEvents(
    viewModel: AuthViewModel,
    activity: Activity,
    onEvent: (AuthEvent) -> Unit
) {

    viewModel.events.collectLatest { event ->
        when (event) {

            is AuthStateVerified -> {
                val result = Intent().apply {
                    putExtra("auth_result", event.authResult)
                }
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }

            is ErrorEvent -> {
                LogUtil.log(
                    event.messageRes,
                    "Error: ",
                    "MultiLoginMethodsScreen"
                )

                // show Toast here
                val msgRes = event.messageRes
                Toast.makeText(
                    activity,
                    activity.getString(msgRes),
                    Toast.LENGTH_LONG
                ).show()

                activity.finish()
            }

            else -> {}
        }
        // This runs after the when, so onEvent also receives events that have already called
        // setResult or finish.
        onEvent(event)
    }
}
