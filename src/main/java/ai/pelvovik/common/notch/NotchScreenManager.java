/*
 * Lazy singleton, built by the holder class on the first getInstance. On Android 9 and later,
 * setDisplayInNotch sets the short-edges cutout mode. On older Huawei ROMs it adds Huawei's flag
 * only if a notch is present. Other older devices are left unchanged.
 */
package ai.pelvovik.common.notch;

import ai.pelvovik.common.util.RomUtils;
import ai.pelvovik.sdk.code.HuaweiNotchHelper;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** Lets a full-screen placement draw into the notch: the system way, or Huawei's before API 28. */
public final class NotchScreenManager {
    private static final class Holder {
        private static final NotchScreenManager INSTANCE = new NotchScreenManager();
    }

    public static NotchScreenManager getInstance() {
        return Holder.INSTANCE;
    }

    private NotchScreenManager() {
    }

    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes must be set back, because editing the fetched LayoutParams alone does
            // not update the window.
            activity.getWindow().setAttributes(params);
        } else if (RomUtils.isHuawei()) {
            NotchSupport support = new HuaweiNotchHelper();
            if (support.isNotchPresent(activity)) {
                support.addNotchSupportFlag(activity);
            }
        }
    }
}
