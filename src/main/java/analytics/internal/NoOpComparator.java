/*
 * Reports every pair as equal by always returning 0.
 */
package analytics.internal;

import java.util.Comparator;

public final class NoOpComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        return 0;
    }
}
