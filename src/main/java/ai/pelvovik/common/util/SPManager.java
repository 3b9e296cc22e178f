/*
 * Gives callers one shared ISPManager, a SharedPrefsStore built the first time SPHolder is
 * touched, through getInstance(); it reads and writes boolean, int, long and string values by key,
 * each call taking a Context, and also exposes the underlying SharedPreferences.
 */
package ai.pelvovik.common.util;

import ai.pelvovik.sdk.code.SharedPrefsStore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

@Keep
public class SPManager {
    @Keep
    public interface ISPManager {
        boolean getBoolean(Context context, String key);

        int getInt(Context context, String key);

        long getLong(Context context, String key);

        SharedPreferences getPreferences(Context context);

        String getString(Context context, String key);

        void putBoolean(Context context, String key, boolean value);

        void putInt(Context context, String key, int value);

        void putLong(Context context, String key, long value);

        void putString(Context context, String key, String value);
    }

    public final static class SPHolder {
        public static final ISPManager instance = new SharedPrefsStore();
    }

    public static ISPManager getInstance() {
        return SPHolder.instance;
    }

    private SPManager() {
    }
}
