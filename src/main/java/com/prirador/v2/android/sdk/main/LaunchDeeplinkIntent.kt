/*
 * Opens a URI as a view intent in a new task from the service's activity, and reports launch
 * failures back to the service as intent-launch error responses.
 */
package com.prirador.v2.android.sdk.main

import android.content.Intent
import android.net.Uri
import java.util.concurrent.CancellationException

@Suppress("TooGenericExceptionCaught")
internal fun launchDeeplinkIntent(
    uri: Uri,
    impl: PriradorServiceImpl,
    fallbackMessage: String
) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        PriradorServiceImpl.getActivity(impl).startActivity(intent)
    } catch (e: Exception) {
        // Cancellation exceptions are dropped; for other errors the exception message is used, or
        // the fallback when the message is null.
        if (e !is CancellationException) {
            PriradorServiceImpl.invokeResponseStatic(impl, PriradorServiceImpl.buildIntentLaunchErrorStatic(impl, e.message ?: fallbackMessage))
        }
    }
}
