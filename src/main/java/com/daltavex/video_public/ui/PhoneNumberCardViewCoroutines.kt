/*
 * Extensions on PhoneNumberCardView that drive its login flow from auth events. observeStates
 * branches on the event type. Loading sets the view's loading flag and tells the onLoadingChanged
 * callback. Verified and phone-number-exists events clear that flag, then switch to the main
 * thread to close the HomeActivity auth flow. After that they either pass the result to the
 * presenter or show an error toast. Other events are ignored.
 */
package com.daltavex.video_public.ui

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.daltavex.video_public.helpers.NotificationUtils
import com.daltavex.video_public.ui.activity.Home.HomeActivity
import com.daltavex.video_public.ui.activity.Home.HomePresenter
import com.solnotra.sdk.auth.domain.model.AuthResult

import authstate.AuthEvent
import authstate.AuthStateLoading
import authstate.AuthStateOtplessReady
import authstate.AuthStateVerified
import authstate.PhoneNumberExistsEvent

import services.AppServices

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import utils.ContextUtils
import auth.AuthModule

@Suppress("unused")
private fun PhoneNumberCardView.handleAuthSuccess(authResult: AuthResult) {
    // Only a HomeActivity host gets the result; under any other host the success is dropped.
    val activity = ContextUtils.getActivity(binding.root.getContext())
    if (activity is HomeActivity) {
        activity.finishAuthFlow(Activity.RESULT_OK)
        // The intent is not started; it only carries the auth result, card id (null when no card)
        // and position to the presenter.
        val returnIntent = Intent()
        returnIntent.putExtra("auth_result", authResult)
        returnIntent.putExtra("phone_number_card_id", card?.id)
        returnIntent.putExtra("phone_number_card_position", cardPosition)
        (activity.presenter as HomePresenter).handleAuthResult(returnIntent)
    }
}

@Suppress("SameParameterValue")
private fun PhoneNumberCardView.handlePhoneNumberExistsError(errorCode: Int) {
    // Close the auth flow before showing the error
    val activity = ContextUtils.getActivity(binding.root.getContext())
    if (activity is HomeActivity) {
        activity.finishAuthFlow(Activity.RESULT_OK)
    }

    // Resolve the message resource for the error code
    val context = binding.root.context
    // A resource id of 0 means no message exists for this code, so msg stays null.
    val resId = NotificationUtils.getErrorMessageRes(context, AppServices.getInstance().getLanguage(), errorCode)
    val msg = if (resId != 0) {
        // A failed string lookup also falls back to a null message.
        try { context.resources.getString(resId) } catch (e: Exception) { null }
    } else null

    // The toast is shown even when the host is not a HomeActivity.
    Toast.makeText(binding.root.getContext(), msg, Toast.LENGTH_LONG).show()
}

@Suppress("unused")
suspend fun PhoneNumberCardView.initViewsStep() {
    awaitInitialization()
}

@Suppress("unused")
suspend fun PhoneNumberCardView.initializeAuthSdk(activity: Activity) {
    AuthModule.authSdk.value.initialize(activity)
}

@Suppress("unused")
suspend fun PhoneNumberCardView.observeStates(event: AuthEvent) {
    when (event) {
        is AuthStateOtplessReady -> {
            // Readiness triggers initialization only when the view asks for it through
            // shouldAwaitReady.
            if (shouldAwaitReady) {
                awaitInitialization()
            }
        }

        is AuthStateVerified -> {
            // The loading state is cleared on the caller's dispatcher before the switch to the
            // main thread.
            onLoadingChanged?.invoke(false)
            isLoading = false
            // Finishing the auth flow touches the activity and the view, so it runs on the main
            // thread.
            withContext(Dispatchers.Main) {
                handleAuthSuccess(event.authResult)
            }
        }

        is AuthStateLoading -> {
            onLoadingChanged?.invoke(true)
            // The flag is set only after the callback is told loading started.
            isLoading = true
        }

        is PhoneNumberExistsEvent -> {
            onLoadingChanged?.invoke(false)
            isLoading = false
            withContext(Dispatchers.Main) {
                // The error path also switches to the main thread, because it closes the flow and
                // shows a toast.
                handlePhoneNumberExistsError(event.errorCode)
            }
        }

        else -> {}
    }
}
