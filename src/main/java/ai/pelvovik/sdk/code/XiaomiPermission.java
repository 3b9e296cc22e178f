/*
 * Opens the vendor security center's permission editor for this package as a new task. If starting
 * it throws, for example because that activity is absent, IAdvManager.openAppDetail opens the
 * fallback page.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.core.IAdvManager;

import android.content.Context;
import android.content.Intent;

/** MIUI's own permission page for this app, else the system's app details page. */
public final class XiaomiPermission {
    private XiaomiPermission() {
    }

    public static void openSettings(Context context) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            // NEW_TASK lets the call start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            IAdvManager.openAppDetail(context);
        }
    }
}
