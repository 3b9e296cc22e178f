/*
 * Tells the device maker by matching lowercased Build.BRAND and Build.MANUFACTURER against each
 * isX method's names; a substring match on either field is enough, e.g. brand "HONOR" makes
 * isHuawei true.
 */
package ai.pelvovik.common.util;

import android.os.Build;

import java.util.Locale;

/** Which maker's system the device runs. */
public final class RomUtils {
    private RomUtils() {
    }

    private static boolean is(String... names) {
        // Locale.ROOT keeps lowercasing free of locale rules; a null field becomes "" and matches
        // nothing.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (brand.contains(name) || manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isOppo() {
        return is("oppo", "realme", "oneplus");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }
}
