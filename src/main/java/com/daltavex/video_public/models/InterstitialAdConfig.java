/*
 * Interstitial ad settings: ad unit, unit id, positions, minimum swipes and minimum time between
 * ads, and whether to show on pause, with JSON conversion through the application's Gson instance.
 * The getters for the two minimums supply defaults when those values are null. Both conversion
 * methods return null on null or bad input instead of throwing.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.media.AppLogger;

public class InterstitialAdConfig {
    @SerializedName("ad_unit")
    private String adUnit;

    @SerializedName("positions")
    protected List<Integer> positions;

    /**
     * Boxed so that a missing JSON key stays null and can be told apart from zero; the getters
     * then replace null with a default.
     */
    @SerializedName("min_millis_between_ads")
    private Long minTime;

    @SerializedName("min_swipes_between_ads")
    private Integer minSwipes;

    @SerializedName("unit_id")
    private String unitId;

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("show_on_pause")
    private boolean showOnPause;

    /**
     * Boxes both primitive minimums, so configs built here never reach the getter defaults.
     */
    public InterstitialAdConfig(String adUnit, List<Integer> positions, int minSwipes, boolean showOnPause, long minTime, String unitId) {
        this.adUnit = adUnit;
        this.positions = positions;
        this.minSwipes = minSwipes;
        this.minTime = minTime;
        this.showOnPause = showOnPause;
        this.unitId = unitId;
    }

    public String getAdUnit() {
        return adUnit;
    }

    /**
     * Defaults to 1 when null, as after parsing JSON without min_swipes_between_ads.
     */
    public Integer getMinSwipes() {
        return minSwipes != null ? minSwipes : 1;
    }

    /**
     * Defaults to 0 when null.
     */
    public Long getMinTime() {
        return minTime != null ? minTime : 0;
    }

    public List<Integer> getPositions() {
        return positions;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isShowOnPause() {
        return showOnPause;
    }

    /**
     * Null or empty input, a parse error or an IncompatibleClassChangeError all give null, and
     * errors are logged.
     */
    public static InterstitialAdConfig fromJson(String adConfigJson) {
        try {
            if (TextUtils.isEmpty(adConfigJson)) {
                return null;
            }
            return MainApplication.getInstance().getGson().fromJson(adConfigJson, new TypeToken<InterstitialAdConfig>() {
            }.getType());
        } catch (Exception | IncompatibleClassChangeError exp) {
            AppLogger.logException(exp);
            return null;
        }
    }

    /**
     * A null config gives null, and a failure is logged and returns null.
     */
    public static String toJson(InterstitialAdConfig adConfig) {
        try {
            return adConfig == null ? null : MainApplication.getInstance().getGson().toJson(adConfig);
        } catch (Exception | IncompatibleClassChangeError exp) {
            AppLogger.logException(exp);
            return null;
        }
    }
}
