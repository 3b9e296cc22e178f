package app.media

import ak.d_2

object OverlayErrorLogger : d_2<Throwable> {

    /**
     * accept only forwards to logError; no other handling happens here.
     */
    override fun accept(e: Throwable) = logError(e)

    fun logError(e: Throwable) {
        AppLogger.logException(e)
    }
}
