/*
 * Implements ExecutorManager's executor on a ScheduledThreadPoolExecutor whose five core threads
 * may time out after 30 idle seconds. Each submit and schedule call catches any throwable and
 * prints it. The schedule methods then return null instead of throwing. Rejected tasks are logged
 * and then dropped by DiscardPolicy.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.log.DevLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutor implements ExecutorManager.IExecutorManager {
    public final ThreadPoolExecutor.DiscardPolicy rejectPolicy = new ThreadPoolExecutor.DiscardPolicy();
    /**
     * Starts with five core threads.
     */
    public final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(5);

    public ScheduledExecutor() {
        // 配置最大线程数
        pool.setMaximumPoolSize(50);
        // 配置线程最大闲置时间
        pool.setKeepAliveTime(30, TimeUnit.SECONDS);
        // 当线程池没有任务执行的时候是否把核心线程也杀掉
        pool.allowCoreThreadTimeOut(true);
        // 当线程池task任务超过maximumPoolSize的时候做拒绝策略
        pool.setRejectedExecutionHandler((r, executor) -> onRejected(r, executor));
    }

    /**
     * Logs and then discards, so the rejected task never runs and the submitter is not told.
     */
    private void onRejected(Runnable r, ThreadPoolExecutor executor) {
        DevLog.logW("Executor Rejected");
        rejectPolicy.rejectedExecution(r, executor);
    }

    @Override
    public void execute(Runnable command) {
        try {
            // On a ScheduledThreadPoolExecutor, execute schedules the task with zero delay.
            pool.execute(command);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public ScheduledExecutorService getPool() {
        return pool;
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        try {
            // Returns null if scheduling throws, so callers must check the future for null before
            // using it.
            return pool.schedule(command, delay, unit);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        try {
            return pool.schedule(callable, delay, unit);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        try {
            // Per ScheduledExecutorService, if one run throws, all later runs of this task are
            // suppressed.
            return pool.scheduleAtFixedRate(command, initialDelay, period, unit);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        try {
            return pool.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
