/*
 * Checks runtime permissions against the application context. Returns true only when every listed
 * permission is granted, stops at the first one that is not, and returns true for an empty list.
 */
package app.media;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.daltavex.video_public.application.MainApplication;

public class PermissionUtils {
    public static boolean hasPermissions(String... permissions) {
        for(String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(MainApplication.getInstance().getApplicationContext(), permission);
            if(result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
