/*
 * Callbacks for a TaskQueue being added or removed and for a posted Runnable.
 */
package analytics.internal;

public interface Listener
{
    void onAdded(TaskQueue manager);

    void onRemoved(TaskQueue manager);

    void onPosted(Runnable runnable);
}
