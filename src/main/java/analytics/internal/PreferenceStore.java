package analytics.internal;

import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The typed getters and setters share one private preferences file and prefix every key with a
 * fixed package string, so key "x" is stored as that prefix plus "x".
 */
public final class PreferenceStore {

    // Removes the key exactly as given, without the prefix used by the setters.
    public static void remove(String str) {
        ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).edit().remove(str).apply();
    }

    public static int getInt(String str, int i) {
        // A fixed locale keeps the stored key the same whatever the device's default locale is.
        String str2 = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{str});
        return ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).getInt(str2, i);
    }

    public static void putInt(String str, int i) {
        String str2 = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{str});
        // apply() updates memory at once and writes to disk asynchronously, so a read right after
        // the put sees the new value.
        ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).edit().putInt(str2, i).apply();
    }

    public static long getLong(String str, long j) {
        String str2 = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{str});
        return ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).getLong(str2, j);
    }

    public static void putLong(String str, long j) {
        String str2 = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{str});
        ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).edit().putLong(str2, j).apply();
    }

    public static String getString(String str, String str2) {
        String str3 = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{str});
        return ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).getString(str3, str2);
    }

    public static void putString(String str, String str2) {
        String str3 = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{str});
        ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).edit().putString(str3, str2).apply();
    }
}
