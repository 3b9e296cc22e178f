/*
 * Static helpers over one private SharedPreferences file for ints, longs and strings. Each getter
 * and setter fetches the file from ContextHelper's context on every call and formats the key with
 * a fixed package prefix before reading or writing, so getInt("x", 0) and putInt("x", 5) address
 * the same prefixed entry. Writes use apply(), which updates the in-memory copy at once and saves
 * to disk asynchronously.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public final class PreferenceStore {

    // Removes the key exactly as given, without the prefix used by the setters.
    public static void remove(String key) {
        ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static int getInt(String key, int defaultValue) {
        // Locale.US keeps the key formatting independent of the device locale.
        String prefixedKey = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{key});
        // Returns defaultValue when the prefixed key is absent; a value stored under that key with
        // another type makes getInt throw ClassCastException.
        return ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).getInt(prefixedKey, defaultValue);
    }

    public static void putInt(String key, int value) {
        String prefixedKey = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{key});
        ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putInt(prefixedKey, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        String prefixedKey = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{key});
        return ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).getLong(prefixedKey, defaultValue);
    }

    public static void putLong(String key, long value) {
        String prefixedKey = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{key});
        ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putLong(prefixedKey, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        String prefixedKey = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{key});
        return ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(prefixedKey, defaultValue);
    }

    public static void putString(String key, String value) {
        String prefixedKey = String.format(Locale.US, "com.flurry.sdk.%s", new Object[]{key});
        ContextHelper.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString(prefixedKey, value).apply();
    }
}
