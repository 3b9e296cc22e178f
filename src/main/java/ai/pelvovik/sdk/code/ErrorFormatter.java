package ai.pelvovik.sdk.code;

public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    /** The prefix in the builder followed by the throwable's message. */
    public static String format(Throwable e, StringBuilder prefix) {
        return prefix.append(e.getMessage()).toString();
    }
}
