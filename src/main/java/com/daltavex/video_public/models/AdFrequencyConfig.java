/*
 * Holds the settings that control how often an ad unit is shown. They are read from and written to
 * JSON through the application's shared Gson instance. fromJson and toJson both log any failure
 * and return null, so callers must handle a null result. The getters for the swipe gap and the
 * time gap supply fallback values when the JSON left those keys out.
 */
package com.daltavex.video_public.models;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import app.media.AppLogger;
import com.google.gson.annotations.SerializedName;

public class AdFrequencyConfig {

    @SerializedName("ad_unit")
    private String adUnit;

    @SerializedName("positions")
    protected List<Integer> positions;

    /**
     * Boxed, so a missing JSON key stays null and getMinSwipes can tell it apart from an explicit
     * zero.
     */
    @SerializedName("min_swipes_between_ads")
    private Integer minSwipes;

    /**
     * Boxed for the same reason as minSwipes; getMinTime substitutes 0 when it is null.
     */
    @SerializedName("min_millis_between_ads")
    private Long minTime;

    @SerializedName("show_on_pause")
    private boolean showOnPause;

    @SerializedName("ad_provider")
    private String adProvider;

    public String getAdProvider() {
        return adProvider;
    }

    public AdFrequencyConfig(String adUnit, List<Integer> positions, int minSwipes, boolean showOnPause, long minTime, String adProvider) {
        this.adUnit = adUnit;
        this.positions = positions;
        this.minSwipes = minSwipes;
        this.minTime = minTime;
        this.showOnPause = showOnPause;
        this.adProvider = adProvider;
    }


    public String getAdUnit() {
        return adUnit;
    }

    /**
     * Returns 1 when the key was absent from the JSON; an explicit 0 is returned as 0.
     */
    public Integer getMinSwipes() {
        return minSwipes != null ? minSwipes : 1;
    }

    public Long getMinTime() {
        return minTime != null ? minTime : 0;
    }

    public List<Integer> getPositions() {
        return positions;
    }

    /**
     * Returns null for a null or empty string, for malformed JSON and for any parser exception.
     * IncompatibleClassChangeError is caught as well, so a linkage problem inside the parser is
     * logged instead of propagating. The anonymous TypeToken subclass carries the target type to
     * Gson.
     */
    public static AdFrequencyConfig fromJson(String configJson) {
        try {

            if (TextUtils.isEmpty(configJson)) {
                return null;
            }

            return MainApplication.getInstance().getGson().fromJson(configJson,
                    new TypeToken<AdFrequencyConfig>() {
                    }.getType());

        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /**
     * Returns null for a null config, and also when serialization throws, after logging the error.
     */
    public static String toJson(AdFrequencyConfig config) {
        if (config == null) {
            return null;
        }

        try {
            return MainApplication.getInstance().getGson().toJson(config);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
            return null;
        }
    }

    public boolean isShowOnPause() {
        return showOnPause;
    }
}
