/*
 * Closes any Closeable and swallows every Exception it throws, so cleanup code needs no try block
 * of its own.
 */
package ai.pelvovik.common.util;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
