/*
 * Gets the device's phone number from the Google Play services phone number hint picker and hands
 * it to a caller as an AuthRequest holding either a phone or an error. registerLauncher must run
 * first, because requestPhoneHint launches the picker through the launcher it stores.
 * requestPhoneHint saves the callback, fetches the hint intent and launches it. Each outcome
 * (number, cancel, other result code, or failure) goes through deliverResponse.
 */
package com.prirador.v2.android.sdk.main

import model.AuthRequest
import logging.Logger
import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import org.json.JSONObject

class PriradorPhoneHint {
    /**
     * Set only by registerLauncher. If requestPhoneHint runs first, reading it throws inside the
     * try at launch, and the caller gets an error response instead of a crash.
     */
    private lateinit var phoneHintResultLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Holds only the latest caller. A second requestPhoneHint before the first result replaces it,
     * so the earlier caller is never answered.
     */
    private var responseCallback: ((AuthRequest) -> Unit)? = null
    fun registerLauncher(activity: FragmentActivity) {
        phoneHintResultLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            PriradorSDK.trackEvent("native_activity_result", JSONObject())
            // RESULT_OK means the intent data should carry a number. Any code other than OK or
            // CANCELED becomes "Unknown result".
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val phoneNumber = Identity.getSignInClient(activity)
                        .getPhoneNumberFromIntent(result.data)
                    deliverResponse(activity, AuthRequest(phone = phoneNumber))
                } catch (e: Exception) {
                    val errorMessage = e.message ?: "Failed to retrieve phone number"
                    deliverResponse(
                        activity,
                        AuthRequest(
                            error = errorMessage
                        )
                    )
                }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                deliverResponse(
                    activity,
                    AuthRequest(
                        error = "User canceled phone hint"
                    )
                )
            } else {
                deliverResponse(activity, AuthRequest(error = "Unknown result"))
            }
        }
    }

    fun requestPhoneHint(activity: Activity, onResponse: (AuthRequest) -> Unit) {
        PriradorSDK.trackEvent("native_show_phone_hint", JSONObject())
        responseCallback = onResponse
        val request = GetPhoneNumberHintIntentRequest.builder().build()
        Identity.getSignInClient(activity).getPhoneNumberHintIntent(request)
            .addOnSuccessListener { result ->
                try {
                    // Failures from the launch itself are routed to the same error path as a
                    // failed intent fetch.
                    phoneHintResultLauncher.launch(IntentSenderRequest.Builder(result).build())
                } catch (e: Exception) {
                    handleFailure(activity, e)
                }
            }
            .addOnFailureListener { exception ->
                handleFailure(activity, exception)
            }
    }

    private fun handleFailure(activity: Activity, e: Exception) {
        Logger.log("Phone hint failed: ${e.message}")
        val errorMessage = e.message ?: "Failed to fetch phone number."
        deliverResponse(
            activity,
            AuthRequest(
                error = errorMessage
            )
        )
    }

    private fun deliverResponse(activity: Activity, response: AuthRequest) {
        // Clearing after invoking makes any later delivery a no-op until requestPhoneHint stores a
        // new callback.
        activity.runOnUiThread {
            responseCallback?.invoke(response)
            responseCallback = null
        }
    }
}
