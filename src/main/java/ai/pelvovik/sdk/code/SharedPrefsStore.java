/*
 * Implements the SDK's preference interface on one private SharedPreferences file named G_SP. Each
 * typed getter returns a fixed default (false, 0, 0L or "") for a missing key or a null context.
 * Each setter does nothing for a null context. Writes use apply(), so they reach memory at once
 * and disk in the background.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.SPManager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore implements SPManager.ISPManager {

    @Override
    public boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }

        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // for example a string read as a boolean.
        return context.getSharedPreferences("G_SP", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Override
    public int getInt(Context context, String key) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences("G_SP", Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Override
    public long getLong(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        return context.getSharedPreferences("G_SP", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    @Override
    public SharedPreferences getPreferences(Context context) {
        // Unlike the other methods, this one has no null check and goes through the application
        // context, so a null context throws NullPointerException.
        return context.getApplicationContext().getSharedPreferences("G_SP", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        // An absent key and a stored empty string both come back as "", so callers cannot tell
        // them apart.
        return context.getSharedPreferences("G_SP", Context.MODE_PRIVATE).getString(key, "");
    }

    @Override
    public void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("G_SP", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("G_SP", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("G_SP", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    @Override
    public void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("G_SP", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
