/*
 * Answers permission questions and requests runtime permissions through the AndroidX compat
 * helpers and, for usage statistics, through the app-ops service.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.PermissionManager;
import ai.pelvovik.common.util.log.DevLog;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DefaultPermissionManager implements PermissionManager.IPermissionManager {
    @Override
    public void grantPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        // 0 is `PackageManager.PERMISSION_GRANTED`, so any other result counts as not granted.
        boolean z = ContextCompat.checkSelfPermission(context, permission) == 0;
        DevLog.logD("j, Permission: " + permission + ", " + z);
        return z;
    }

    @Override
    public boolean hasUsagePermission(Context context) {
        int mode;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // "appops" is the `Context.APP_OPS_SERVICE` name.
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            // API 29 and later use `unsafeCheckOpNoThrow`, because `checkOpNoThrow` is deprecated
            // from that level.
            if (Build.VERSION.SDK_INT >= 29) {
                mode = appOpsManager.unsafeCheckOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            } else {
                mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            }
            // Only mode 0, `MODE_ALLOWED`, counts as granted; default, ignored and errored modes
            // return false, and any exception does too.
            return mode == 0;
        } catch (Exception ignored) {
            return false;
        }
    }
}
