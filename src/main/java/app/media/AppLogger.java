package app.media;

import android.util.Log;

/**
 * The app's error log: every caught exception and error message goes to Logcat under one tag.
 */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void logException(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }

    public static void e(Throwable throwable) {
        logException(throwable);
    }

    public static void log(Throwable throwable) {
        logException(throwable);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logErrorWithTrace(Throwable throwable, String message) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void logError(Throwable throwable) {
        logException(throwable);
    }

    /** The text the caller built, then the throwable's own message. */
    public static void log(Throwable throwable, StringBuilder prefix) {
        if (throwable != null) {
            Log.e(TAG, String.valueOf(prefix) + throwable.getMessage(), throwable);
        }
    }

    public static void logMessage(String message) {
        log(message);
    }

    /** A message at the given Log priority (Log.VERBOSE ... Log.ERROR). */
    public static void log(String message, int priority) {
        Log.println(priority, TAG, String.valueOf(message));
    }
}
