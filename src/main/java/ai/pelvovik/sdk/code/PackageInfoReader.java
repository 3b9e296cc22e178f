/*
 * Reports whether a package is installed and, if it is, its version and install times. When the
 * package manager does not know the name, the returned AppInfo has installed set to false.
 */
package ai.pelvovik.sdk.code;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PackageInfoReader {
    private PackageInfoReader() {
    }

    public static AppInfo getAppInfo(PackageManager pm, String packageName) {
        AppInfo info = new AppInfo();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            info.installed = true;
            info.versionName = packageInfo.versionName;
            // From API 28 the long version code is read; older releases only offer the int field.
            info.versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            info.firstInstallTime = packageInfo.firstInstallTime;
            info.lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            info.installed = false;
        }
        return info;
    }
}
