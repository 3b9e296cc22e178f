/*
 * Hands out one process-wide IExecutorManager, a ScheduledExecutor built the first time
 * ExecutorHolder is touched; class initialisation makes that creation lazy and thread-safe.
 * Callers reach it through getInstance() to run work now, after a delay or repeatedly, and @Keep
 * stops code shrinking from removing or renaming these types.
 */
package ai.pelvovik.common.util;

import ai.pelvovik.sdk.code.ScheduledExecutor;

import androidx.annotation.Keep;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@Keep
public class ExecutorManager {
    @Keep
    public interface IExecutorManager {
        void execute(Runnable command);

        ScheduledExecutorService getPool();

        ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit);

        <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit);

        ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

        ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit);
    }

    public final static class ExecutorHolder {
        public static final IExecutorManager instance = new ScheduledExecutor();
    }

    public static IExecutorManager getInstance() {
        return ExecutorHolder.instance;
    }

    private ExecutorManager() {
    }
}
