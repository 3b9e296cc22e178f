/*
 * Writes to the device log under one tag, at debug, error or warning level depending on the method
 * called.
 */
package com.prirador.v2.android.sdk.utils

import android.util.Log

/** The SDK's debug log. */
internal object Logger {
    private const val TAG = "PriradorSDK"

    /**
     * Returns the object itself, so Logger.instance.log and Logger.log reach the same code.
     */
    val instance: Logger
        get() = this

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logMessage(message: String) {
        Log.d(TAG, message)
    }

    fun logError(error: Throwable) {
        Log.e(TAG, error.message, error)
    }

    fun logException(exception: Throwable) {
        Log.w(TAG, exception.message, exception)
    }
}
