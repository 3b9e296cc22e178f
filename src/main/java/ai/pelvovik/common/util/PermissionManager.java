/*
 * Gives callers one shared IPermissionManager, a DefaultPermissionManager built on first use of
 * PermissionHolder, through getInstance(); it requests a runtime permission with a request code
 * and checks ordinary and usage-access permissions.
 */
package ai.pelvovik.common.util;

import ai.pelvovik.sdk.code.DefaultPermissionManager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class PermissionManager {
    @Keep
    public interface IPermissionManager {
        void grantPermission(Activity activity, String permission, int requestCode);

        boolean hasPermission(Context context, String permission);

        boolean hasUsagePermission(Context context);
    }

    public final static class PermissionHolder {
        public static final IPermissionManager instance = new DefaultPermissionManager();
    }

    public static IPermissionManager getInstance() {
        return PermissionHolder.instance;
    }

    private PermissionManager() {
    }
}
