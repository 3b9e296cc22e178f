/*
 * Extension helpers that block a caller, in short polling steps, until a ThreadPoolExecutor has no
 * unfinished tasks or the wait times out or is interrupted.
 */
package app.executor

import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

const val AWAIT_SPIN_TIMEOUT = 10L

fun ThreadPoolExecutor.isIdle(): Boolean {
    return (taskCount - completedTaskCount) <= 0
}

fun ThreadPoolExecutor.awaitIdle(timeoutMillis: Long): Boolean {
    val startTime = System.nanoTime()
    val timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis)
    // The polling step is capped at AWAIT_SPIN_TIMEOUT: a 500 ms timeout polls every 10 ms, a 3 ms
    // timeout every 3 ms, and a negative one with 0.
    val spinMillis = timeoutMillis.coerceIn(0L, AWAIT_SPIN_TIMEOUT);
    var interrupted = false
    while (!isIdle()) {
        interrupted = waitFor(spinMillis)
        if (System.nanoTime() - startTime >= timeoutNanos || interrupted) {
            break;
        }
    }
    // Idle state is checked again here, so the result reflects the executor rather than why the
    // loop ended.
    return isIdle()
}
