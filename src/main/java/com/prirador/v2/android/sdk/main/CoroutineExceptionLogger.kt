/*
 * Installed in a coroutine context under the exception-handler key, so uncaught exceptions from
 * coroutines using it are sent to Logger.logError while the context argument is ignored.
 */
package com.prirador.v2.android.sdk.main

import com.prirador.v2.android.sdk.utils.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineExceptionLogger(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: kotlin.Throwable) {
        Logger.logError(exception)
    }
}
