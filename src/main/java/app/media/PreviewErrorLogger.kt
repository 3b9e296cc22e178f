package app.media

import ak.d_2

object PreviewErrorLogger : d_2<Throwable> {
    /**
     * accept forwards to logError, so both entry points log the same way.
     */
    override fun accept(e: Throwable) = logError(e)

    fun logError(e: Throwable) {
        AppLogger.logException(e)
    }
}
