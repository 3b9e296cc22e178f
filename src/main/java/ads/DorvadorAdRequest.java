/*
 * Issues one provider ad request at a time for an AdUnitConfig and hands each result to its
 * DorvadorAdPool. loadAd picks the request method from the unit type, and the provider then calls
 * one of the public load methods. That method wraps the ad in an item whose expiry is creation
 * time plus the unit's refresh interval, tags it with a new UUID and a title naming its kind, and
 * passes it to the pool. The static DorvadorAdPool.debugEnabled flag follows the in-flight state:
 * true while a request runs, false after a result or an exception.
 */
package ads;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.daltavex.video_public.models.CustomAdSlotDfp;

import app.ads.AdItem;
import app.ads.ProviderAdItem;
import app.ads.ProviderFeedItem;
import app.ads.ProviderVideoItem;

import app.media.AppLogger;
import app.media.AppPreferences;

import mediation.AdBase;
import mediation.BannerAd;
import mediation.GoogleNativeAd;

public class DorvadorAdRequest {

    private static final Long[] refreshIntervals = new Long[]{1000l, 5000l, 30000l, 60000l, 300000l};
    private AdUnitConfig adUnit;

    private boolean loading;

    private DorvadorAdPool manager;

    private Long loadStartTime = -1L;
    private Context context;
    private int retryCount = 0;
    private Long refreshDelay = refreshIntervals[0];

    DorvadorAdRequest(MainApplication context, DorvadorAdPool manager, AdUnitConfig adUnit) {
        this.manager = manager;
        this.adUnit = adUnit;
        this.context = context;
    }

    /**
     * Expiry example: created at 5,000 ms with a 30,000 ms refresh interval gives 35,000 ms; each
     * item also gets its own generated UUID.
     */
    private AdItem newBannerAd(BannerAd ad, AdUnitConfig config) {
        long createdTs = System.currentTimeMillis();
        long expiry = createdTs + config.getRefreshInterval();
        return new ProviderAdItem(config, createdTs, expiry, false, -1, ad, AppUtils.generateUuid());
    }


    private AdItem newUnifiedAd(AdBase ad, AdUnitConfig config) {
        long createdTs = System.currentTimeMillis();
        long expiry = createdTs + config.getRefreshInterval();
        return new ProviderFeedItem(config, createdTs, expiry, false, -1, ad, AppUtils.generateUuid());
    }

    private AdItem newNativeAd(GoogleNativeAd ad, CustomAdSlotDfp config) {
        long createdTs = System.currentTimeMillis();
        long expiry = createdTs + config.getRefreshInterval();
        return new ProviderVideoItem(config, createdTs, expiry, false, -1, ad, AppUtils.generateUuid());
    }

    public AdUnitConfig getAdUnit() {
        return adUnit;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Clears the in-flight state before the pool is told, so the pool can start a new loadAd from
     * onAdLoaded without hitting the guard.
     */
    public void loadBanner(BannerAd ad) {
        loading = false;
        DorvadorAdPool.debugEnabled = false;

        // notify success case
        loadStartTime = -1L;
        AdItem holder = newBannerAd(ad, adUnit);
        // The title records which load path produced the item; the unified and native paths set
        // "UNIFIED" and "NATIVE" the same way.
        holder.setTitle("BANNER");
        manager.onAdLoaded(this, holder);
    }

    public void loadUnified(AdBase ad) {
        loading = false;
        DorvadorAdPool.debugEnabled = false;

        // notify success case
        loadStartTime = -1L;
        AdItem holder = newUnifiedAd(ad, adUnit);
        holder.setTitle("UNIFIED");
        manager.onAdLoaded(this, holder);
    }

    public void loadNative(GoogleNativeAd ad) {
        loading = false;
        DorvadorAdPool.debugEnabled = false;

        // notify success case
        loadStartTime = -1L;
        // Requires the unit to be a CustomAdSlotDfp; any other AdUnitConfig throws
        // ClassCastException here.
        AdItem holder = newNativeAd(ad, (CustomAdSlotDfp) adUnit);
        holder.setTitle("NATIVE");
        manager.onAdLoaded(this, holder);
    }

    void loadAd() {
        try {

            // A request already in flight makes this call a no-op.
            if (loading) {
                return;
            }

            AppPreferences settings = MainApplication.getSettings();

            if (settings.getEnableAdditionalEvent()) {
                AnalyticsLogger.logBottomBarAdRequest(adUnit.getPlacementId(), adUnit.getType());
            }

            loading = true;
            DorvadorAdPool.debugEnabled = true;

            if ("BANNER".equalsIgnoreCase(adUnit.getType())) {
                adUnit.requestDorvadorBannerAd(context, this);
            } else if ("UNIFIED".equalsIgnoreCase(adUnit.getType())) {
                adUnit.requestDorvadorNativeAd(context, this);
            } else if ("NATIVE".equalsIgnoreCase(adUnit.getType())) {
                adUnit.requestDorvadorNativeCustomFormatAd(context, this);
            } else {
                // Any type other than BANNER, UNIFIED and NATIVE, compared ignoring case, goes to
                // the combined request.
                adUnit.requestDorvadorCombinedAd(context, this, true);
            }
        } catch (Exception e) {
            // A thrown request clears both flags so the next loadAd can try again; the pool is not
            // notified.
            AppLogger.logException(e);
            loading = false;
            DorvadorAdPool.debugEnabled = false;
        }
    }

    /**
     * Clears only loading and leaves debugEnabled as it is, so the next loadAd call is no longer
     * blocked by the guard.
     */
    public void resetLoading() {
        loading = false;
    }
}
