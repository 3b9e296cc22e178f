/*
 * Two factories with identical behaviour: each returns a new StringBuilder holding the given start
 * text.
 */
package ai.pelvovik.sdk.code;

public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
