package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import config.AuthConfig
import config.ScreenConfig
import authstate.AuthEvent
import authstate.AuthStateVerified
import authstate.ErrorEvent

/**
 * On verification, returns the auth result and the phone number card details to the activity's caller
 * and finishes it; on error, logs it and shows a toast. Every event is then passed on to [onEvent].
 */
internal fun handleAuthEvent(
    event: AuthEvent,
    activity: Activity,
    onEvent: (AuthEvent) -> Unit,
    config: AuthConfig,
) {
    when (event) {
        is AuthStateVerified -> {
            // Write result to Activity intent and finish
            val intent = Intent().apply {
                putExtra("auth_result", event.authResult)
                val phoneScreenConfig: ScreenConfig? = config.phoneScreenConfig
                // When phoneScreenConfig is null both card extras are still written, with null
                // values.
                putExtra("phone_number_card_id", phoneScreenConfig?.cardId)
                putExtra("phone_number_card_position", phoneScreenConfig?.cardPosition)
            }

            // setResult must come before finish so the caller receives RESULT_OK together with
            // these extras.
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }

        is ErrorEvent -> {
            Log.e("EnterPhoneNumberScreen", "Error: ${event.messageRes}")
            Toast.makeText(activity, activity.getString(event.messageRes), Toast.LENGTH_LONG).show()
        }

        else -> Unit
    }
    // Runs after the branch, so for a verified event finish has already been requested when
    // onEvent is called.
    onEvent(event)
}
