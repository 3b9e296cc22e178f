package ai.pelvovik.common.util.log;

import android.util.Log;

/**
 * Developer log of the SDK: debug and info lines only while debugging is on, warnings and errors
 * always.
 */
public final class DevLog {
    private static final String TAG = "PelvoVik";

    private DevLog() {
    }

    public static void logD(String msg) {
        if (LogSettings.isDevDebugEnabled()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logI(String msg) {
        if (LogSettings.isDevDebugEnabled()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logW(String msg, Throwable e) {
        Log.w(TAG, String.valueOf(msg), e);
    }

    public static void logE(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
