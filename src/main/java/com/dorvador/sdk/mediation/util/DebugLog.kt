package com.dorvador.sdk.mediation.util

import android.util.Log

/**
 * Debug-level line in the device log under the SDK's tag.
 */
fun logDebug(message: String) {
    Log.d("DorvaDorSDK", message)
}
