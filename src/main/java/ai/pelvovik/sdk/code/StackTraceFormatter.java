package ai.pelvovik.sdk.code;

/**
 * The caller's stack, one frame a line, sent with an ad request when tracking is on; empty when
 * there is none.
 */
public final class StackTraceFormatter {
    private StackTraceFormatter() {
    }

    public static String format(StackTraceElement[] trace) {
        if (trace == null || trace.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : trace) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(':').append(element.getLineNumber());
        }
        return sb.toString();
    }
}
