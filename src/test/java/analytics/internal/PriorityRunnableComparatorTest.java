/*
 * Checks the order that PriorityRunnableComparator gives a PriorityBlockingQueue. A
 * PriorityRunnable with a lower priority value comes out first, and a WeakFutureTask is ordered by
 * the priority of the runnable it wraps. A plain Runnable comes out after both.
 */
package analytics.internal;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.PriorityBlockingQueue;

import org.junit.Test;

public class PriorityRunnableComparatorTest {

    private static PriorityRunnable task(int priority) {
        PriorityRunnable runnable = new PriorityRunnable() {
            @Override
            public void run() {
            }
        };
        // Priority is a field that the test sets directly.
        runnable.priority = priority;
        return runnable;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void lowerPriorityValueRunsFirstAndUnknownRunnablesLast() {
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(4, new PriorityRunnableComparator());
        Runnable plain = new Runnable() {
            @Override
            public void run() {
            }
        };
        PriorityRunnable low = task(1);
        // Integer.MIN_VALUE, the far end of the int range, must still come out first.
        PriorityRunnable high = task(Integer.MIN_VALUE);
        queue.add(plain);
        // Only the wrapper goes into the queue, so the comparator must order it by the runnable
        // inside.
        queue.add(new WeakFutureTask<Void>(low, null));
        queue.add(high);

        assertEquals(high, queue.poll());
        // The second poll is the wrapper, and getRunnable gives back the task it wraps.
        assertEquals(low, ((WeakFutureTask<?>) queue.poll()).getRunnable());
        assertEquals(plain, queue.poll());
    }
}
