/*
 * Starts and cancels vibration through the system Vibrator service, doing nothing when the service
 * is absent; vibrate also skips devices that report no vibrator.
 */
package ai.pelvovik.common.util;

import android.content.Context;
import android.os.Vibrator;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // The pattern alternates off and on durations in milliseconds, and repeat is the index
            // to loop back to, or -1 to play the pattern once.
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void cancelVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
