/*
 * Orders Runnables by ascending priority, reading the value either directly from a
 * PriorityRunnable or from the PriorityRunnable wrapped in a WeakFutureTask.
 */
package analytics.internal;

import java.util.Comparator;

public final class PriorityRunnableComparator implements Comparator {
    private static int priorityOf(Runnable runnable) {
        int priority;
        // Default MAX_VALUE places null runnables, cleared wrapped tasks and unknown classes after
        // all smaller priorities; for example, priorities 3 and MAX_VALUE compare as -1.
        priority = Integer.MAX_VALUE;
        if (runnable != null)
            if ((runnable instanceof WeakFutureTask)) {
                // A wrapped runnable that is not a PriorityRunnable throws ClassCastException
                // here; getRunnable returns null once its weak reference is cleared.
                PriorityRunnable task = (PriorityRunnable) ((WeakFutureTask) runnable).getRunnable();
                if (task != null)
                    priority = task.priority;
            } else if ((runnable instanceof PriorityRunnable)) {
                priority = ((PriorityRunnable) runnable).priority;
            } else {
                Logger.logIfDebugMode(android.util.Log.ERROR, "PriorityComparator", "Unknown runnable class: " + runnable.getClass().getName());
            }
        return priority;
    }

    @Override
    public final int compare(Object object, Object object2) {
        Runnable first = (Runnable) object;
        Runnable second = (Runnable) object2;
        int firstPriority = PriorityRunnableComparator.priorityOf(first);
        int secondPriority = PriorityRunnableComparator.priorityOf(second);
        if (firstPriority < secondPriority) {
            return -1;
        }
        if (firstPriority > secondPriority) {
            return 1;
        }
        return 0;
    }
}
