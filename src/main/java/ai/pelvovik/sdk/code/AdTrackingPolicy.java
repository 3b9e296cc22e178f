/*
 * Decides whether the ad ID may be used. A stored user_privacy value of "1" always allows it.
 * Otherwise only an explicit false in the app's AD_ID manifest meta-data denies it, so a missing
 * or empty bundle or an absent key leaves it allowed.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.SPManager;

import android.os.BaseBundle;

public class AdTrackingPolicy {
    public static boolean isAdTrackingAllowed() {
        String privacy = SPManager.getInstance().getString(ContextUtils.getApplication(), "user_privacy");
        boolean allowed = true;
        if (!"1".equals(privacy)) {
            AppMetaData appMetaData = AppMetaData.SingletonHolder.instance;
            BaseBundle baseBundle = appMetaData.metaData;
            // 解析<meta-data>{ai.pelvovik.permission.AD_ID}标签的值，显式为false时不允许
            if (baseBundle != null && !baseBundle.isEmpty()
                    && !appMetaData.metaData.getBoolean("ai.pelvovik.permission.AD_ID", true)) {
                allowed = false;
            }
        }
        return allowed;
    }
}
