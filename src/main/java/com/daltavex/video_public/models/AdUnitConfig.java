/*
 * Describes one ad placement parsed from JSON: the positions it may appear at, the window in which
 * it is live, how it refreshes and how it ranks against other units. Subclasses implement the
 * request methods that hand the unit to each ad loader. getValid filters a raw list down to usable
 * entries and fills in defaults, comparePriority orders them, and equals and hashCode compare the
 * fields that isValid requires. A config should pass through getValid before use, because
 * setDefaults, equals and hashCode dereference fields that are only guaranteed non-null after that
 * step.
 */
package com.daltavex.video_public.models;

import android.content.Context;
import android.text.TextUtils;

import ads.DorvadorAdRequest;
import ads.BannerAdLoader2;
import ads.GoogleAdLoader;
import ads.MintegralLoader;
import ads.PubmaticAdLoader;
import ads2.AdLoader2;
import com.daltavex.video_public.ads.models.AdSizeObj;
import com.daltavex.video_public.helpers.AppUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public abstract class AdUnitConfig {

    @SerializedName("unit_id")
    protected String unitId;

    @SerializedName("ad_provider")
    private String adProvider;

    @SerializedName("size")
    private List<AdSizeObj> size;

    @SerializedName("type")
    private String type;

    /**
     * Must be non-empty for isValid and takes part in equality; unitId is neither checked nor
     * compared.
     */
    @SerializedName("placement_id")
    protected String placementId;

    @SerializedName("positions")
    protected List<Integer> positions;

    @SerializedName("start_time")
    protected Long startTime;

    /**
     * Compared with System.currentTimeMillis in isValid, so it holds epoch milliseconds, and a
     * unit whose end has passed is dropped by getValid.
     */
    @SerializedName("end_time")
    protected Long endTime;

    /**
     * Boxed, so a missing key stays null until setDefaults turns it into false.
     */
    @SerializedName("reuse")
    protected Boolean reuse;

    @SerializedName("refresh_interval")
    protected Long refreshInterval;

    @SerializedName("priority")
    protected Integer priority;

    /**
     * Null when the key is absent; setDefaults turns that into true.
     */
    @SerializedName("refresh_on_shown")
    protected Boolean refreshOnShown;

    @SerializedName("amazon_ad_size")
    private AdSizeObj amazonAdSize;

    @SerializedName("inline_adaptive_banner_max_height")
    private Integer inlineAdaptiveBannerMaxHeight;

    @SerializedName("amazon_slot_id")
    private String amazonSlotId;

    @SerializedName("enable_amazon_ad")
    private boolean enableAmazonAd;

    @SerializedName("show_inline_adaptive_banner")
    private boolean showInlineAdaptiveBanner;

    @SerializedName("show_anchored_adaptive_banner")
    private boolean showAnchoredAdaptiveBanner;

    public String getAdProvider() {
        return adProvider;
    }

    public AdSizeObj getAmazonAdSize() {
        return amazonAdSize;
    }

    public String getAmazonSlotId() {
        return amazonSlotId;
    }

    /**
     * Returns the inline adaptive banner max height field unchanged, or null when the JSON omitted
     * it.
     */
    public Integer getBottomBarInlineAdaptiveBannerMaxHeight() {
        return inlineAdaptiveBannerMaxHeight;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public List<Integer> getPositions() {
        return positions;
    }

    public Integer getPriority() {
        return priority;
    }

    public Long getRefreshInterval() {
        return refreshInterval;
    }

    public Boolean getRefreshOnShown() {
        return refreshOnShown;
    }

    public Boolean getReuse() {
        return reuse;
    }

    public List<AdSizeObj> getSize() {
        return size;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isAmazonAdEnabled() {
        return enableAmazonAd;
    }

    /**
     * A unit qualifies only when all of these hold: placement id and type are non-empty, positions
     * has at least one entry, start, end, refresh interval and priority are present, end is after
     * start, and end is still in the future. Example: start 1000, end 5000 and now 3000 passes,
     * while now 6000 fails. Start is never compared with the current time, so a unit scheduled to
     * begin later still counts as valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(placementId) &&
                !AppUtils.isCollectionEmpty(positions) &&
                startTime != null &&
                !TextUtils.isEmpty(type) &&
                endTime!= null &&
                endTime > startTime &&
                System.currentTimeMillis() < endTime &&
                refreshInterval != null &&
                priority != null;
    }

    /**
     * Sorts positions ascending in place, which changes the caller's list, then fills the two
     * optional booleans. It needs a non-null positions list, which getValid ensures by calling
     * isValid first.
     */
    public void setDefaults() {
        Collections.sort(positions);
        if (reuse == null) {
            reuse = false;
        }
        if (refreshOnShown == null) {
            refreshOnShown = true;
        }
    }

    public boolean shouldShowAnchorAdaptiveBanner() {
        return showAnchoredAdaptiveBanner;
    }

    public boolean shouldShowInlineAdaptiveBanner() {
        return showInlineAdaptiveBanner;
    }

    /**
     * The request overloads differ only in the loader type they accept and in taking either a
     * yield revenue flag or a target AdManagerAdView; each subclass supplies the behaviour.
     */
    public abstract void requestAd(Context context, GoogleAdLoader adLoader, boolean shouldLoadYieldRevenueAd);

    public abstract void requestAd(Context context, GoogleAdLoader adLoader, AdManagerAdView adView);

    public abstract void requestAd(Context context, AdLoader2 adLoader, boolean shouldLoadYieldRevenueAd);

    public abstract void requestAd(Context context, AdLoader2 adLoader, AdManagerAdView adView);

    public abstract void requestAmazonAd(Context context, GoogleAdLoader adLoader, AdManagerAdView adView, String tag);

    public abstract void requestAmazonAd(Context context, AdLoader2 adLoader, AdManagerAdView adView, String tag);

    public abstract AdLoader getAdLoader(Context context, GoogleAdLoader googleAdLoader, boolean isBanner, boolean isSpec, boolean worker);

    public abstract AdLoader getAdLoader(Context context, AdLoader2 ad2AdLoader, boolean isBanner, boolean isSpec, boolean worker);

    public abstract void requestMintegralNativeAd(Context context, MintegralLoader mintegralLoader);

    public abstract void requestMintegralBannerAd(Context context, MintegralLoader mintegralLoader);

    public abstract void requestPubmaticNativeAd(Context context, PubmaticAdLoader pubmaticAdLoader);

    public abstract void requestPubmaticBannerAd(Context context, PubmaticAdLoader pubmaticAdLoader);

    public abstract void requestPubmaticCombinedAd(Context context, PubmaticAdLoader pubmaticAdLoader, boolean shouldLoadYieldRevenueAd);

    public abstract void requestDorvadorNativeAd(Context context, DorvadorAdRequest ad2);

    public abstract void requestDorvadorBannerAd(Context context, DorvadorAdRequest ad2);

    public abstract void requestDorvadorCombinedAd(Context context, DorvadorAdRequest ad2, boolean shouldLoadYieldRevenueAd);

    public abstract void requestPelvovikBannerAd(Context context, BannerAdLoader2 bannerAdLoader2);

    public abstract void requestDorvadorNativeCustomFormatAd(Context context, DorvadorAdRequest ad2);

    /**
     * Always returns a new list, which is empty for a null or empty input. Null and invalid
     * entries are skipped. Each kept entry is changed by setDefaults before it is added, so the
     * input objects are modified. Input order is kept.
     */
    public static <T extends AdUnitConfig> List<T> getValid(List<T> adConfigs) {
        List<T> validAdConfigs = new ArrayList<>();
        if (AppUtils.isCollectionEmpty(adConfigs)) {
            return validAdConfigs;
        }

        for (T adConfig : adConfigs) {
            if (adConfig != null && adConfig.isValid()) {
                adConfig.setDefaults();
                validAdConfigs.add(adConfig);
            }
        }

        return validAdConfigs;
    }

    // Orders by type check, then higher priority first, then earlier end time.
    public static int comparePriority(AdUnitConfig first, AdUnitConfig second) {
        int result = AppUtils.compareInts(!(first instanceof AdUnitConfig) ? 1 : 0, !(second instanceof AdUnitConfig) ? 1 : 0);
        if (result != 0) {
            return result;
        }

        // Passing second's priority before first's reverses the natural order, so a unit with
        // priority 5 sorts ahead of one with priority 3.
        result = AppUtils.compareInts(second.getPriority(), first.getPriority());
        if (result != 0) {
            return result;
        }

        // Ties on priority fall back to end time in natural order, so the unit that expires sooner
        // comes first.
        return AppUtils.compareLongs(first.getEndTime(), second.getEndTime());
    }

    /**
     * Combines the same eight fields that equals compares, using the usual multiplier of 31, so
     * equal configs produce equal hashes. Every field is dereferenced, which holds only after
     * isValid and setDefaults have made them non-null.
     */
    @Override
    public int hashCode() {
        int result = placementId.hashCode();
        result = 31 * result + positions.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + startTime.hashCode();
        result = 31 * result + endTime.hashCode();
        result = 31 * result + reuse.hashCode();
        result = 31 * result + refreshInterval.hashCode();
        result = 31 * result + priority.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same subclass, so two different subclasses with identical field
        // values are not equal.
        if (o == null || getClass() != o.getClass()) return false;

        AdUnitConfig that = (AdUnitConfig) o;

        if (!placementId.equals(that.placementId)) return false;
        // List equality depends on order; because setDefaults sorts positions, the same positions
        // given in a different JSON order compare equal.
        if (!positions.equals(that.positions)) return false;
        if (!startTime.equals(that.startTime)) return false;
        if (!endTime.equals(that.endTime)) return false;
        if (!reuse.equals(that.reuse)) return false;
        if (!type.equals(that.type)) return false;
        if (!refreshInterval.equals(that.refreshInterval)) return false;
        return priority.equals(that.priority);

    }
}
