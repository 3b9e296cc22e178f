/*
 * Loads a banner for one ad unit config and hands it to an AdSlotManager. requestBannerAd sets its
 * own loading flag and AdSlotManager's static adLoadingActive, then asks the config to request a
 * banner with this loader as the callback. loadBanner, given the resulting view, clears both
 * flags, wraps the view in an ad item that expires after the config's refresh interval, and passes
 * it to the listener's onAdLoaded. resetLoading clears the flags without delivering anything.
 */
package ads;

import android.content.Context;
import android.view.View;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;

import app.ads.AdItem;
import app.ads.ViewAdItem;

import app.media.AppLogger;

public class BannerAdLoader2 {
    private static final Long[] REFRESH_INTERVALS = new Long[] {
            1000L,
            5000L,
            30000L,
            60000L,
            300000L
    };

    private boolean loading;

    private Long lastLoadTime = -1L;
    private int retryCount = 0;
    private Long refreshInterval = REFRESH_INTERVALS[0];
    private AdUnitConfig adModel;

    private AdSlotManager listener;
    private Context context;


    BannerAdLoader2(MainApplication context, AdSlotManager listener, AdUnitConfig adModel) {
        this.listener = listener;
        this.adModel = adModel;
        this.context = context;
    }

    /**
     * The item starts unplaced at position -1; for example, a creation time of 100000 with a 30000
     * refresh interval expires at 130000.
     */
    private AdItem createBannerAd(View view, AdUnitConfig adModel) {
        long now = System.currentTimeMillis();
        long expiration = now + adModel.getRefreshInterval();

        return new ViewAdItem(adModel, now, expiration, false, -1, view, AppUtils.generateUuid());
    }

    public AdUnitConfig getAdModel() {
        return adModel;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadBanner(View view) {
        loading = false;
        AdSlotManager.adLoadingActive = false;
        lastLoadTime = -1L;

        AdItem bannerAd = createBannerAd(view, adModel);
        bannerAd.setTitle("BANNER");
        listener.onAdLoaded(this, bannerAd);
    }

    void requestBannerAd() {
        try {
            // Repeat requests are ignored until loadBanner or resetLoading clears the flag.
            if (loading) {
                return;
            }

            if (MainApplication.getSettings().getEnableAdditionalEvent()) {
                AnalyticsLogger.logBottomBarAdRequest(adModel.getPlacementId(), adModel.getType());
            }

            loading = true;
            AdSlotManager.adLoadingActive = true;
            adModel.requestPelvovikBannerAd(context, BannerAdLoader2.this);

        } catch (Exception e) {
            // The flags are cleared on failure so that a later request is not blocked forever.
            AppLogger.logException(e);
            loading = false;
            AdSlotManager.adLoadingActive = false;
        }
    }

    public void resetLoading() {
        loading = false;
        AdSlotManager.adLoadingActive = false;
    }
}
