/*
 * Holds an ad unit id and its provider name, and converts them to and from JSON with the
 * application's shared Gson instance. Both conversions return null instead of throwing.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.google.gson.reflect.TypeToken;

import app.media.AppLogger;

public class AdUnitInfo {

    @SerializedName("ad_unit")
    private String adUnit;

    @SerializedName("ad_provider")
    private String adProvider;

    public AdUnitInfo(String adUnit, String adProvider) {
        this.adUnit = adUnit;
        this.adProvider = adProvider;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public String getAdUnit() {
        return adUnit;
    }

    /**
     * Null or empty input gives null, and so does any parse error or IncompatibleClassChangeError,
     * which is logged first; callers must check the result for null.
     */
    public static AdUnitInfo fromJson(String adConfigJson) {
        try {
            if (TextUtils.isEmpty(adConfigJson)) {
                return null;
            }
            return MainApplication.getInstance().getGson().fromJson(adConfigJson, new TypeToken<AdUnitInfo>() {
            }.getType());
        } catch (Exception | IncompatibleClassChangeError exp) {
            AppLogger.logException(exp);
            return null;
        }
    }

    /**
     * A null config gives null, and a serialization failure is logged and also gives null.
     */
    public static String toJson(AdUnitInfo adConfig) {
        try {
            return adConfig == null ? null : MainApplication.getInstance().getGson().toJson(adConfig);
        } catch (Exception | IncompatibleClassChangeError exp) {
            AppLogger.logException(exp);
            return null;
        }
    }
}
