/*
 * A ScheduledThreadPoolExecutor that, after each task and the superclass hook, passes the task and
 * any thrown Throwable to logThrowable with the given InternalLogger.
 */
package app.executor

import com.datadog.android.v2.api.InternalLogger
import java.util.concurrent.ScheduledThreadPoolExecutor

class LoggingScheduledExecutor(
    corePoolSize: Int,
    private val logger: InternalLogger
) : ScheduledThreadPoolExecutor(corePoolSize) {

    override fun afterExecute(runnable: Runnable?, throwable: Throwable?) {
        super.afterExecute(runnable, throwable)
        runnable.logThrowable(throwable, logger)
    }
}
