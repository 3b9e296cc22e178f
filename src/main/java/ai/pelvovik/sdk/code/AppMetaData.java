/*
 * Loads the application's manifest meta-data bundle from the package manager when an instance is
 * built, and SingletonHolder provides a lazily created shared instance. On API 33 and above it
 * uses the ApplicationInfoFlags overload, and below that the int-flag overload. Any failure is
 * printed and leaves metaData null.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class AppMetaData {
    /**
     * Null if the lookup failed or the manifest declares no meta-data.
     */
    public Bundle metaData;

    public AppMetaData() {
        loadMetaData();
    }

    public void loadMetaData() {
        try {
            Context context = ContextUtils.getApplication();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PackageManager.ApplicationInfoFlags applicationInfoFlags = PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), applicationInfoFlags);
            } else {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
            metaData = applicationInfo.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JVM initializes this holder on first access, so the shared instance and its
     * package-manager lookup are created only then.
     */
    public static final class SingletonHolder {
        public static final AppMetaData instance = new AppMetaData();
    }
}
