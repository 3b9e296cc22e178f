/*
 * Rx error consumer that passes each Throwable to AppLogger.logException.
 */
package app.media

import io.reactivex.rxjava3.functions.Consumer

object OverlayErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) = logError(e)

    fun logError(e: Throwable) {
        AppLogger.logException(e)
    }
}
