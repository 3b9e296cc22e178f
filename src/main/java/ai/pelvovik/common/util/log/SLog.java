package ai.pelvovik.common.util.log;

import android.util.Log;

/**
 * Log of the SDK's reward module (offer wall and user center callbacks).
 */
public final class SLog {
    private static final String TAG = "PelvoVik-Reward";

    private SLog() {
    }

    public static void logD(String msg) {
        if (LogSettings.isDevDebugEnabled()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
