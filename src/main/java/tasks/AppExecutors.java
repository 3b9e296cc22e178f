/*
 * Holds process-wide executors in one eagerly built singleton: a network thread pool, a
 * single-thread scheduler, an inline executor that limits nesting, and a main-thread executor. The
 * singleton is created when the class loads, and only the network pool has a static accessor here.
 * The nesting-limited executor hands work to that same network pool once a thread nests too
 * deeply.
 */
package tasks;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {

    /**
     * Returned by networkIO(), and also the fallback target of NestedSafeExecutor.
     */
    private final ExecutorService networkIO;
    private final ScheduledExecutorService scheduler;
    private final Executor shallowExecutor;

    private final Executor mainExecutor;

    /**
     * For example, with 4 processors the core size is 5 and the maximum is 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Static fields initialize in textual order, so CPU_COUNT and the pool sizes are set before
     * this constructor calls createNetworkPool. They are runtime values, not compile-time
     * constants, so declaring INSTANCE above them would build the pool with sizes of 0.
     */
    private static final AppExecutors INSTANCE = new AppExecutors();

    private AppExecutors() {
        networkIO = createNetworkPool();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        shallowExecutor = new NestedSafeExecutor();
        mainExecutor = new MainThreadExecutor();

    }

    /**
     * Suppresses lint's API-level check for allowCoreThreadTimeOut. With it enabled, even core
     * threads end after the pool's keep-alive time.
     */
    @SuppressLint("NewApi")
    public static void setCoreTimeout(ThreadPoolExecutor executor, boolean enabled) {
        executor.allowCoreThreadTimeOut(enabled);
    }

    public static ExecutorService networkIO() {
        return INSTANCE.networkIO;
    }

    /**
     * The queue is unbounded, so a ThreadPoolExecutor never fills it and never grows past
     * CORE_POOL_SIZE threads; extra tasks wait in the queue. Idle threads, core ones included, end
     * after 1 second.
     */
    public static ExecutorService createNetworkPool() {
        final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
            setCoreTimeout(threadPool, true);
        return threadPool;
    }

    // Runs tasks inline on the calling thread, falling back to the pool once nesting gets deeper than 15
    static class NestedSafeExecutor implements Executor {

        /**
         * Depth is counted per thread, so nesting on one thread never affects another. A task
         * handed to the pool starts its count fresh on a pool thread.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        /**
         * Removes the entry at zero rather than storing 0, so idle threads keep no ThreadLocal
         * value.
         */
        private int decrementDepth() {
            Integer d = depth.get();
            d = (d == null ? 0 : d) - 1;
            if (d == 0) {
                depth.remove();
            } else {
                depth.set(d);
            }

            return d;
        }

        private int incrementDepth() {
            Integer d = depth.get();
            d = (d == null ? 0 : d) + 1;
            depth.set(d);

            return d;
        }

        @Override
        public void execute(@NonNull Runnable runnable) {
            // Counts this call before running it. For example, the 16th nested call on a thread
            // sees depth 16 and is queued on the pool instead of run inline.
            int currentDepth = incrementDepth();
            try {
                if (currentDepth <= 15) {
                    runnable.run();
                } else {
                    networkIO().execute(runnable);
                }
            } finally {
                // Runs in finally, so the count unwinds even when the runnable throws or the pool
                // rejects the task.
                decrementDepth();
            }

        }
    }

    static class MainThreadExecutor implements Executor {
        @Override
        public void execute(@NonNull Runnable runnable) {
            // Always posts for a later loop pass, even when called on the main thread. A new
            // Handler is built on every call.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
