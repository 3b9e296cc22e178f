/*
 * Describes one ad slot read from JSON through Gson field names, and holds the shared checks that
 * decide whether a slot may be used and how slots rank against each other. Callers pass a parsed
 * list through getValid, which keeps only cards that pass isValid and fills in defaults on each
 * one it keeps; comparePriority can then order them. Loading is left to subclasses, which
 * implement one request method per ad source and format, picked by the loader type the caller
 * passes in.
 */
package com.daltavex.video_public.models;

import android.content.Context;
import android.text.TextUtils;

import com.daltavex.video_public.ads.models.AdSizeObj;
import com.daltavex.video_public.helpers.AppUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdManagerLoader;
import ads.DorvadorLoader;
import ads.BannerAdLoader;
import ads.MintegralAdRequest;
import ads.PubmaticAdLoader2;
import ads2.AdRequest2;

public abstract class AdCard {
    public static final String AD_TYPE_CONTENT = "CONTENT";
    public static final String AD_TYPE_INSTALL = "INSTALL";

    /**
     * Required: isValid rejects a card whose placement id is null or empty.
     */
    @SerializedName("placement_id")
    protected String placementId;

    @SerializedName(value = "unit_id")
    protected String unitId;

    /**
     * Must be non-empty for isValid; setDefaults sorts this list in place into ascending order.
     */
    @SerializedName("positions")
    protected List<Integer> positions;

    @SerializedName("type")
    private String type;

    /**
     * Start and end are compared with System.currentTimeMillis(), so they are epoch milliseconds.
     * isValid needs both set, end strictly after start, and end still ahead of now; a start still
     * in the future does not make a card invalid.
     */
    @SerializedName("start_time")
    protected Long startTime;

    @SerializedName("end_time")
    protected Long endTime;

    /**
     * Null after parsing means unset; setDefaults turns a null reuse into false and a null
     * refreshOnShown into true.
     */
    @SerializedName("reuse")
    protected Boolean reuse;

    @SerializedName("refresh_on_shown")
    protected Boolean refreshOnShown;

    /**
     * Refresh interval and priority are only checked for presence; any value, including zero or a
     * negative number, passes isValid.
     */
    @SerializedName("refresh_interval")
    protected Long refreshInterval;

    @SerializedName("priority")
    protected Integer priority;

    /**
     * Primitive, so it reads false whenever the JSON leaves it out; the same holds for
     * enableAmazonAd.
     */
    @SerializedName("show_adaptive_banner")
    private boolean showAdaptiveBanner;

    @SerializedName("size")
    private List<AdSizeObj> size;

    @SerializedName("ad_provider")
    private String adProvider;

    @SerializedName("enable_amazon_ad")
    private boolean enableAmazonAd;

    @SerializedName("amazon_slot_id")
    private String amazonSlotId;

    @SerializedName("amazon_ad_size")
    private AdSizeObj amazonAdSize;

    /**
     * Each request method is left to the subclass; the overloads differ by loader type, so the
     * path that runs depends on which loader object the caller holds.
     */
    public abstract void requestPelvovikBannerAd(Context context, BannerAdLoader adLoader, AdManagerAdView adManagerAdView);
    public abstract void requestPubmaticBannerAd(Context context, PubmaticAdLoader2 adLoader, AdManagerAdView adManagerAdView);
    public abstract void requestPubmaticNativeAd(Context context, PubmaticAdLoader2 adLoader, boolean isRetry, boolean isCallback);
    public abstract void requesAdstertCustomNativeAd(Context context, DorvadorLoader adLoader, boolean isRetry, boolean isCallback);
    public abstract void requestDorvadorNativeAd(Context context, DorvadorLoader adLoader, boolean isRetry, boolean isCallback);
    public abstract void requestDorvadorBannerAd(Context context, DorvadorLoader adLoader, AdManagerAdView adManagerAdView);
    public abstract void requestDorvadorCombinedAd(Context context, DorvadorLoader adLoader, boolean isRetry, boolean isCallback);
    public abstract void requestMintegralBannerAd(Context context, MintegralAdRequest mintegralAdRequest);
    public abstract void requestMintegralNativeAd(Context context, MintegralAdRequest mintegralAdRequest);
    public abstract void requestPubmaticCombinedAd(Context context, PubmaticAdLoader2 adLoader);

    public abstract void requestAmazonAd(Context context, AdRequest2 adRequest2, AdManagerAdView adManagerAdView, String slotId, boolean isRetry, boolean isCallback);
    public abstract void requestAmazonAd(Context context, AdManagerLoader adManagerLoader, AdManagerAdView adManagerAdView, String slotId, boolean isRetry, boolean isCallback);

    // Load
    public abstract AdLoader getAdLoader(Context context, AdManagerLoader loader, boolean isRetry, boolean isCallback, boolean onComplete);
    public abstract void requestAd(Context context, AdManagerLoader adLoader, boolean isRetry, boolean isCallback, boolean onComplete);

    public abstract AdLoader getAdLoader(Context context, AdRequest2 loader, boolean isRetry, boolean isCallback, boolean onComplete);
    public abstract void requestAd(Context context, AdRequest2 adManagerLoader, boolean isRetry, boolean isCallback, boolean onComplete);

    public abstract void requestAd(AdManagerLoader adManagerLoader, AdManagerAdView adManagerAdView);
    public abstract void requestAd(AdRequest2 adManagerLoader, AdManagerAdView adManagerAdView);

    // Validity
    public boolean isValid() {
        // Checks return false at the first failure, and every one must pass. For example, start
        // 1000 with end 1000 fails because end must exceed start, and end 5000 with the clock at
        // 5000 also fails, since a card stops being valid at its end instant.
        if (TextUtils.isEmpty(placementId) || AppUtils.isCollectionEmpty(positions)) {
            return false;
        }

        if (startTime == null || endTime == null || endTime <= startTime
                || System.currentTimeMillis() >= endTime) {
            return false;
        }

        if (refreshInterval == null || priority == null || TextUtils.isEmpty(type)) {
            return false;
        }

        return true;
    }

    /**
     * Builds a new list and keeps the input order. The input list itself is not changed, but every
     * kept card goes through setDefaults, which sorts its positions and fills reuse and
     * refreshOnShown. Null entries and invalid cards are dropped, and an empty input gives an
     * empty list rather than null.
     */
    public static <T extends AdCard> List<T> getValid(List<T> adsList) {
        List<T> filtered = new ArrayList<>();

        if (!AppUtils.isCollectionEmpty(adsList)) {
            for (T ad: adsList) {
                if (ad != null && ad.isValid()) {
                    ad.setDefaults();
                    filtered.add(ad);
                }
            }
        }

        return  filtered;
    }

    /**
     * Orders on three keys, each used only when the one before ties: a flag that is 0 for
     * DfpAdSlot and 1 otherwise, then priority, then end time. Priority is passed as (ad2, ad1)
     * while the other keys go as (ad1, ad2), so its direction is reversed relative to them.
     * Example: two non-DFP cards with priorities 3 and 5 tie on the flag and are decided by
     * priority; equal priorities fall through to end time.
     */
    public static int comparePriority(AdCard ad1, AdCard ad2) {
        boolean isDfp1 = ad1 instanceof DfpAdSlot;
        boolean isDfp2 = ad2 instanceof DfpAdSlot;

        int order = AppUtils.compareInts(!isDfp1 ? 1 : 0, !isDfp2 ? 1 : 0);
        if (order != 0) {
            return order;
        }
        order = AppUtils.compareInts(ad2.getPriority(), ad1.getPriority());
        if (order != 0) {
            return order;
        }
        order = AppUtils.compareLongs(ad1.getEndTime(), ad2.getEndTime());

        return order;
    }

    /**
     * Needs the exact same runtime class, so cards of two different subclasses never compare
     * equal. Unit id, provider, sizes, refreshOnShown and the adaptive-banner and Amazon settings
     * play no part in equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdCard adCard = (AdCard) o;

        if (!placementId.equals(adCard.placementId)) return false;
        if (!positions.equals(adCard.positions)) return false;
        if (!startTime.equals(adCard.startTime)) return false;
        if (!endTime.equals(adCard.endTime)) return false;
        if (!reuse.equals(adCard.reuse)) return false;
        if (!type.equals(adCard.type)) return false;
        if (!refreshInterval.equals(adCard.refreshInterval)) return false;
        return priority.equals(adCard.priority);
    }

    /**
     * Uses the same eight fields as equals in the usual multiply-by-31 scheme, so equal cards hash
     * alike; the field order differing from equals does not matter.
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

    /**
     * Sorts in place, so anyone holding this list from getPositions sees the new order, e.g. [5,
     * 2, 9] becomes [2, 5, 9]. Only null flags are replaced; values that came from the JSON are
     * kept.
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

    // Getters
    public String getAdProvider() {
        return adProvider;
    }

    public AdSizeObj getAmazonAdSize() {
        return amazonAdSize;
    }

    public String getAmazonSlotId() {
        return amazonSlotId;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this card.
     */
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

    public boolean shouldShowAdaptiveBanner() {
        return showAdaptiveBanner;
    }
}
