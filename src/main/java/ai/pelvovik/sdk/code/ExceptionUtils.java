/*
 * Appends an exception's message to the given builder and logs the combined text as a warning.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;

public final class ExceptionUtils {
    public static void appendExceptionMessage(Exception e, StringBuilder sb) {
        sb.append(e.getMessage());
        DevLog.logW(sb.toString());
    }
}
