/*
 * Static logger over android.util.Log with a global minimum level, a mute switch and a debug mode.
 * Most public calls go through logIfEnabled, which drops messages when muted or below the level.
 * logIfDebugMode and logWithThrowable instead print only in debug mode, ignoring both mute and
 * level. printChunked writes each message in pieces of at most 4000 characters, and outside debug
 * mode it replaces every tag with a fixed one.
 */
package analytics.internal;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {
    /**
     * Default WARN: debug, verbose and info messages are dropped until setLogLevel lowers it.
     */
    private static int level = android.util.Log.WARN;
    private static boolean muted = false;
    private static boolean debugMode = false;

    private static void printChunked(int level, String tag, String msg) {
        if (!debugMode) {
            tag = "FlurryAgent";
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        int start = 0;

        int size = msg.length();

        // Example: a 9000-character message prints 0 to 4000, 4000 to 8000, then 8000 to 9000,
        // because end is clamped once fewer than 4000 characters remain.
        while (start < size) {
            int end = start + 4000;

            int rest = size - start;

            int line = 4000;

            if (line > rest)
                end = size;

            String part = msg.substring(start, end);

            // Stops early if Log.println reports no bytes written, leaving the rest unprinted.
            if (android.util.Log.println(level, tag, part) <= 0) {
                break;
            }
            start = end;
        }
    }


    private static void logIfEnabled(int level, String tag, String msg) {
        if (muted)
        {
            return;
        }

        // Higher Log constants are more severe, so a message passes when its level is at least the
        // configured one: with WARN set, ERROR prints and DEBUG does not.
        if (Logger.level > level) {
            return;
        }

        printChunked(level, tag, msg);
    }

    public static void logIfDebugMode(int level, String tag, String msg) {
        logIfDebugModeOnly(level, tag, msg);
    }

    private static void logIfDebugModeOnly(int level, String tag, String msg) {
        if (!debugMode) {
            return;
        }

        printChunked(level, tag, msg);
    }

    private static void logWithStackTrace(int level, String tag, String msg, Throwable e) {
        logIfEnabled(level, tag, msg + "\n" + android.util.Log.getStackTraceString(e));
    }

    public static void logWithThrowable(int level, String tag, String msg, Throwable e) {
        String stMsg = msg + "\n" + android.util.Log.getStackTraceString(e);
        logIfDebugModeOnly(level, tag, stMsg);
    }

    public static void debug(String tag, String msg) {
        logIfEnabled(android.util.Log.DEBUG, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        logIfEnabled(android.util.Log.VERBOSE, tag, msg);
    }

    public static void info(String tag, String msg) {
        logIfEnabled(android.util.Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        logIfEnabled(android.util.Log.WARN, tag, msg);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable e) {
        logWithStackTrace(android.util.Log.WARN, tag, msg, e);
    }

    public static void error(String tag, String msg) {
        logIfEnabled(android.util.Log.ERROR, tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        logWithStackTrace(android.util.Log.ERROR, tag, msg, e);
    }

    public static void mute() {
        muted = true;
    }

    public static void unmute() {
        muted = false;
    }

    public static void setLogLevel(int level) {
        Logger.level = level;
    }
}
