package ai.pelvovik.sdk.code;

public final class StringConcat {
    private StringConcat() {
    }

    /** A builder holding the log tag followed by the message. */
    public static StringBuilder concat(String tag, String message) {
        return new StringBuilder(tag).append(message);
    }
}
