package analytics.internal;

/**
 * A runnable that carries its place in a priority queue: the lower the priority value, the sooner
 * it runs (see PriorityRunnableComparator).
 */
public abstract class PriorityRunnable implements Runnable {
    public int priority = Integer.MAX_VALUE;
}
