package util;

/**
 * Ordering helpers for the overlay placement lists.
 */
public final class ComparatorUtil {

    private ComparatorUtil() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
