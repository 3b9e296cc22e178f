package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;

/** Logs a caught throwable after the context the caller built. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable e, StringBuilder context) {
        DevLog.logE(context.append(e.getMessage()).toString());
    }

    public static void logError(Throwable e, StringBuilder context) {
        log(e, context);
    }

    public static void logException(Throwable e, StringBuilder context) {
        log(e, context);
    }
}
