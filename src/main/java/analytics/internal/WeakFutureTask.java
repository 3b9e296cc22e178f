/*
 * FutureTask that also exposes the Runnable it was built from through a weak reference;
 * getRunnable reads it and returns null once it is cleared.
 */
package analytics.internal;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class WeakFutureTask<V> extends FutureTask<V> {
    private final WeakReference<Callable<V>> callable;
    private final WeakReference<Runnable> runnableRef;

    public WeakFutureTask(Runnable runnable, V value) {
        super(runnable, value);
        this.callable = new WeakReference(null);
        this.runnableRef = new WeakReference(runnable);
    }

    public final Runnable getRunnable() {
        return this.runnableRef.get();
    }
}
