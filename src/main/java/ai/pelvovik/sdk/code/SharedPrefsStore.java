package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.SPManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses the private preference file "G_SP" (mode 0). A null context returns the same
 * default a missing key would.
 */
public class SharedPrefsStore implements SPManager.ISPManager {

    @Override
    public boolean getBoolean(Context context, String str) {
        if (context == null) {
            return false;
        }

        return context.getSharedPreferences("G_SP", 0).getBoolean(str, false);
    }

    @Override
    public int getInt(Context context, String str) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences("G_SP", 0).getInt(str, 0);
    }

    @Override
    public long getLong(Context context, String str) {
        if (context == null) {
            return 0L;
        }
        return context.getSharedPreferences("G_SP", 0).getLong(str, 0L);
    }

    @Override
    public SharedPreferences getPreferences(Context context) {
        // Unlike the other methods, this one requires a non-null context.
        return context.getApplicationContext().getSharedPreferences("G_SP", 0);
    }

    @Override
    public String getString(Context context, String str) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("G_SP", 0).getString(str, "");
    }

    @Override
    public void putBoolean(Context context, String str, boolean z) {
        if (context == null) {
            return;
        }
        // apply() writes asynchronously, so a read right after still sees the new value through
        // the in-memory cache.
        context.getSharedPreferences("G_SP", 0).edit().putBoolean(str, z).apply();
    }

    @Override
    public void putInt(Context context, String str, int i) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("G_SP", 0).edit().putInt(str, i).apply();
    }

    @Override
    public void putLong(Context context, String str, long j) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("G_SP", 0).edit().putLong(str, j).apply();
    }

    @Override
    public void putString(Context context, String str, String str2) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("G_SP", 0).edit().putString(str, str2).apply();
    }
}
