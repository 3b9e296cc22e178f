/*
 * Handles Kronos time sync callbacks but acts only on errors. Each failing host is logged with its
 * throwable at ERROR level for maintainers; the other two callbacks do nothing.
 */
package time.source

import com.datadog.android.v2.api.InternalLogger
import lh.g

internal class KronosErrorLogger : g {

    override fun b(syncedTimeMs: Long, elapsedMs: Long) {
        // No-op
    }

    override fun onError(host: String, throwable: Throwable) {
        val errorMsg = "Kronos onError @host:$host"
        k7.f.a().log(
            InternalLogger.Level.ERROR,
            InternalLogger.Target.MAINTAINER,
            errorMsg,
            throwable
        )
    }

    override fun a(host: String) {
        // No-op
    }
}
