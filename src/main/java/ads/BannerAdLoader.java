/*
 * Loads one banner ad for a single AdConfig2 config and hands the finished view to an
 * AdPlacementManager. requestAd marks a request as in flight, both here and in the static
 * AdPlacementManager.requesting flag, then asks the config to fill a new AdManagerAdView.
 * onViewReady clears those flags, wraps the view in an item that expires after the config's
 * refresh interval, and passes it to manager.onAdLoaded.
 */
package ads;

import android.content.Context;
import android.view.View;

import app.ads.BaseItem;
import app.ads.ViewBaseItem;
import app.media.AppLogger;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.models.AdConfig2;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class BannerAdLoader {
    /**
     * Backoff steps in milliseconds: 1 s, 5 s, 30 s, 1 min and 5 min. retryDelay starts at the
     * first step.
     */
    private final static Long[] retryDelays = new Long[] {1000L, 5000L, 30000L, 60000L, 5 * 60000L};
    private boolean loading;
    boolean fallbackEnabled;
    boolean autoRefresh;
    /**
     * Holds -1 while no request is in flight. requestAd sets it to the request's start time, and
     * onViewReady or a thrown request resets it.
     */
    private Long lastFetchTime = -1L;
    private int failureCount = 0;
    private AdConfig2 adModel;
    private Context context;
    private AdPlacementManager manager;
    private Long retryDelay = retryDelays[0];

    BannerAdLoader(MainApplication context, AdPlacementManager manager, AdConfig2 adModel,
                   boolean fallbackEnabled, boolean autoRefresh) {
        this.manager = manager;
        this.adModel = adModel;
        this.context = context;
        this.fallbackEnabled = fallbackEnabled;
        this.autoRefresh = autoRefresh;
    }

    /**
     * Expiry is the fetch time plus the config's refresh interval. For example, fetched at 1000
     * with an interval of 60000, the item expires at 61000.
     */
    private BaseItem buildAdItem(View view, AdConfig2 adModel) {
        long now = System.currentTimeMillis();
        long expiry = now + adModel.getRefreshInterval();
        return new ViewBaseItem(adModel, now, expiry, false, -1, view);
    }

    public Long getRetryDelay() {
        return retryDelay;
    }

    public Long getLastFetchTime() {
        return lastFetchTime;
    }

    public AdConfig2 getAdModel() {
        return adModel;
    }

    public boolean isLoading() {
        return loading;
    }

    public void onViewReady(View view) {
        loading = false;

        AdPlacementManager.requesting = false;
        lastFetchTime = -1L;

        BaseItem adItem = buildAdItem(view, adModel);
        manager.onAdLoaded(this, adItem);
    }

    /**
     * Returns early while a request is in flight, so repeated calls start at most one load. A
     * thrown request clears both flags so a later call can try again.
     */
    void requestAd() {
        try {
            if (loading) {
                return;
            }

            if (MainApplication.getSettings().shouldLogAdRequests()) {
                AnalyticsLogger.logFullPageAdRequest(adModel.getPlacementId(), adModel.getType());
            }

            loading = true;
            lastFetchTime = System.currentTimeMillis();
            AdPlacementManager.requesting = true;
            // A fallback setting of 0 forces fallbackEnabled on. This method never turns it back
            // off.
            if (MainApplication.getSettings().getAdFallbackSetting() == 0) {
                fallbackEnabled = true;
            }
            adModel.requestPelvovikBannerAd(context, this, new AdManagerAdView(MainApplication.getInstance()));
        } catch (Exception e) {
            AppLogger.logException(e);
            loading = false;
            AdPlacementManager.requesting = false;
        }
    }

    /**
     * Clears only the local flag. The static requesting flag and lastFetchTime keep their values.
     */
    public void cancelLoad() {
        loading = false;
    }
}
