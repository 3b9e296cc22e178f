/*
 * A ThreadPoolExecutor built from the usual pool, keep-alive and queue settings plus an
 * InternalLogger. After each task, once the superclass afterExecute has run, it passes the task
 * and its Throwable to logThrowable. The Throwable is null when the task completed normally. It is
 * also null for tasks sent through submit, whose exceptions are held in their Future.
 */
package app.executor

import com.datadog.android.v2.api.InternalLogger
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LoggingThreadPoolExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    private val logger: InternalLogger
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue) {

    override fun afterExecute(runnable: Runnable?, throwable: Throwable?) {
        super.afterExecute(runnable, throwable)
        runnable.logThrowable(throwable, logger)
    }
}
