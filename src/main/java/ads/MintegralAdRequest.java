/*
 * Runs one Mintegral banner or native request for a single AdConfig2 and reports to a
 * MintegralPrefetcher. load ignores calls while a load is running, sets the instance flag and the
 * static MintegralPrefetcher.loaded flag, then requests by the config's type. Results arrive
 * through onBannerLoaded or onNativeResult, which clear both flags and pass owner.onAdLoaded an
 * item that expires after the config's refresh interval. An exception in load, or a call to
 * resetLoading, clears the flags and reports onAdFailed to the owner.
 */
package ads;

import android.content.Context;

import app.ads.BannerBaseItem;
import app.ads.BaseItem;
import app.ads.CampaignBaseItem;
import app.media.AppLogger;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.models.AdConfig2;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBNativeHandler;

import java.util.List;

public class MintegralAdRequest {
    /**
     * currentDelay starts at the first entry, 1000 ms.
     */
    private static final Long[] retryDelays = {1000L, 5000L, 30000L, 60000L, 300000L};

    private AdConfig2 model;
    private Context context;
    private boolean loading;
    /**
     * -1 stands for no load in progress; each result resets it to -1.
     */
    private Long loadStartTime = -1L;
    boolean preload;
    boolean forceRefresh;

    private MintegralPrefetcher owner;
    private int retryCount = 0;
    private Long currentDelay;

    MintegralAdRequest(MainApplication context, MintegralPrefetcher pelvoVikPlacementManager, AdConfig2 model, boolean preload, boolean forceRefresh) {
        this.currentDelay = retryDelays[0];
        this.owner = pelvoVikPlacementManager;
        this.model = model;
        this.context = context;
        this.forceRefresh = forceRefresh;
        this.preload = preload;
    }


    /**
     * The item ends at load time plus the config's refresh interval; an interval of 30000 ms makes
     * it expire 30 s after it loads.
     */
    private BaseItem createBannerItem(MBBannerView ad, AdConfig2 model) {
        long start = System.currentTimeMillis();
        long end = start + model.getRefreshInterval();
        return new BannerBaseItem(model, start, end, false, -1, ad);
    }

    /**
     * Same timing as createBannerItem; the native handler is kept with the campaigns in the item.
     */
    private BaseItem createNativeItem(List<Campaign> ad, AdConfig2 model, MBNativeHandler nativeHandler) {
        long start = System.currentTimeMillis();
        long end = start + model.getRefreshInterval();
        return new CampaignBaseItem(model, start, end, false, -1, ad, nativeHandler);
    }

    private void onNativeLoaded(List<Campaign> ad, MBNativeHandler nativeHandler) {
        loading = false;
        MintegralPrefetcher.loaded = false;
        loadStartTime = -1L;
        BaseItem adItem = createNativeItem(ad, model, nativeHandler);
        owner.onAdLoaded(this, adItem);
    }

    public Long getCurrentDelay() {
        return currentDelay;
    }
    public Long getLoadStartTime() {
        return loadStartTime;
    }
    public AdConfig2 getModel() {
        return model;
    }
    public boolean isLoading() {
        return loading;
    }
    public void onBannerLoaded(MBBannerView ad) {
        loading = false;
        MintegralPrefetcher.loaded = false;
        loadStartTime = -1L;
        BaseItem adItem = createBannerItem(ad, model);
        owner.onAdLoaded(this, adItem);
    }
    public void onNativeResult(List<Campaign> ad, MBNativeHandler nativeHandler) {
        onNativeLoaded(ad, nativeHandler);
    }

    /**
     * A second call while loading does nothing. Feed type 0 always forces forceRefresh on before
     * the request is sent.
     */
    void load() {
        try {
            if (loading) {
            } else {
                if (MainApplication.getSettings().getEnableAdditionalEvent()) {
                    AnalyticsLogger.logFullPageAdRequest(model.getPlacementId(), model.getType());
                }
                loading = true;
                MintegralPrefetcher.loaded = true;
                if (MainApplication.getSettings().getCurrentFeedType() == 0) {
                    forceRefresh = true;
                }
                if ("BANNER".equalsIgnoreCase(model.getType())) {
                    model.requestMintegralBannerAd(context, this);
                } else if ("UNIFIED".equalsIgnoreCase(model.getType())) {
                    model.requestMintegralNativeAd(context, this);
                }
            }
        } catch (Exception e) {
            // Clearing both flags and reporting the failure lets the owner start a new load;
            // without this, loading would stay true and block every later call.
            AppLogger.logException(e);
            loading = false;
            MintegralPrefetcher.loaded = false;
            owner.onAdFailed(this);
        }
    }

    /**
     * Called from outside to end a load as failed, with the same effect as the exception path in
     * load.
     */
    public void resetLoading() {
        loading = false;
        MintegralPrefetcher.loaded = false;
        owner.onAdFailed(this);
    }
}
