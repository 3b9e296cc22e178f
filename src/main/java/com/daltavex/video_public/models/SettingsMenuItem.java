/*
 * Describes one settings menu entry with a label, a URL and two optional flags. Lists of entries
 * are parsed and written through the object returned by eventLogger() on the application
 * component. Both conversions return null on empty input or on any failure.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.media.AppLogger;

public class SettingsMenuItem {
    private static final String TAG = "SettingsMenuItem";
    @SerializedName("label")
    private String label;

    @SerializedName("url")
    private String url;

    /**
     * Boxed Boolean, so a missing key leaves null, which the accessors below read as false.
     */
    @SerializedName("external")
    private Boolean external;


    @SerializedName("auth")
    private Boolean includeAuth;


    /**
     * Null or empty text gives null before parsing. Exceptions and IncompatibleClassChangeError
     * are logged and also give null.
     */
    public static List<SettingsMenuItem> fromJson(String jsonValue) {
        try {

            if (TextUtils.isEmpty(jsonValue)) {
                return null;
            }

            Type type = new TypeToken<List<SettingsMenuItem>>() {
            }.getType();
            return MainApplication.getInstance().getAppComponent().eventLogger().fromJson(jsonValue, type);

        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
        }

        return null;
    }

    /**
     * A null or empty list gives null rather than a JSON array, so saving an empty list and
     * parsing it back yields null.
     */
    public static String toJson(List<SettingsMenuItem> items) {

        try {
            if (AppUtils.isCollectionEmpty(items)) {
                return null;
            }


            return MainApplication.getInstance().getAppComponent().eventLogger().toJson(items);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
        }

        return null;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Treats a missing flag as false, so the result is never null. For example, an entry with no
     * "external" key returns false.
     */
    public Boolean openExternal() {
        return external != null && external;
    }

    /**
     * Same rule for the "auth" key: absent or false gives false, and only an explicit true gives
     * true.
     */
    public Boolean shouldIncludeAuth() {
        return includeAuth != null && includeAuth;
    }
}
