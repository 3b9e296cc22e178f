/*
 * Loads one PubMatic ad slot described by an AdConfig2 and reports each loaded item to an
 * AdPositionManager dispatcher. requestAd chooses a banner, native or combined request from the
 * config type and passes this loader along. loadBanner and loadNative are the success entry
 * points; they wrap the ad with its load and refresh times. The static
 * AdPositionManager.initialized flag is raised while a request runs and lowered on success or on a
 * setup exception.
 */
package ads;

import android.content.Context;

import app.ads.BaseItem;
import app.ads.NativeBaseItem;
import app.ads.PubMaticBannerAd;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.models.AdConfig2;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

public class PubmaticAdLoader2 {

    /**
     * Back-off intervals in milliseconds; retryDelay starts at the first one.
     */
    private static final Long[] RETRY_INTERVALS = new Long[]{1000L, 5000L, 30000L, 60000L, 300000L};

    private AdPositionManager dispatcher;
    /**
     * -1 means no pending back-off; every success sets it back to -1.
     */
    private Long lastLoadTime = -1L;
    private AdConfig2 adConfig;
    private boolean loading;
    private int retryIndex = 0;
    private Context context;
    /**
     * Passed to native requests; requestAd forces it to true when the feed type is 0, and nothing
     * here sets it back to false.
     */
    boolean autoRefresh;
    /**
     * Forwarded unchanged to native requests.
     */
    boolean fallbackEnabled;
    private Long retryDelay = RETRY_INTERVALS[0];

    PubmaticAdLoader2(MainApplication context, AdPositionManager dispatcher, AdConfig2 config, boolean autoRefresh, boolean fallbackEnabled) {
        this.dispatcher = dispatcher;
        this.adConfig = config;
        this.context = context;
        this.autoRefresh = autoRefresh;
        this.fallbackEnabled = fallbackEnabled;
    }

    private BaseItem createNativeResult(NativeAd ad, AdConfig2 config) {
        long loadTime = System.currentTimeMillis();
        // Refresh time is the load time plus the configured interval, for example 10000 + 60000 =
        // 70000.
        long refreshTime = loadTime + config.getRefreshInterval();
        return new NativeBaseItem(config, loadTime, refreshTime, false, -1, ad);
    }

    private BaseItem createBannerResult(POBBannerView adView, AdConfig2 config) {
        long loadTime = System.currentTimeMillis();
        long refreshTime = loadTime + config.getRefreshInterval();
        return new PubMaticBannerAd(config, loadTime, refreshTime, false, -1, adView);
    }

    private void reloadNative(NativeAd nativeAd) {
        loading = false;
        // Lowers the static flag that requestAd raised for this request.
        AdPositionManager.initialized = false;
        lastLoadTime = -1L;
        BaseItem result = createNativeResult(nativeAd, adConfig);
        dispatcher.onAdLoaded(this, result);
    }

    public Long getRetryDelay() {
        return retryDelay;
    }

    public Long getLastLoadTime() {
        return lastLoadTime;
    }

    public AdConfig2 getAdConfig() {
        return adConfig;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Success entry point for banners: clears the request state, then hands the wrapped view to
     * the dispatcher.
     */
    public void loadBanner(POBBannerView adView) {
        loading = false;
        AdPositionManager.initialized = false;
        lastLoadTime = -1L;
        BaseItem result = createBannerResult(adView, adConfig);
        dispatcher.onAdLoaded(this, result);
    }

    public void loadNative(NativeAd nativeAd) {
        reloadNative(nativeAd);
    }


    void requestAd() {
        try {
            // A second call while a request runs is ignored.
            if (loading) {
                return;
            }
            if (MainApplication.getSettings().getEnableAdditionalEvent()) {
                AnalyticsLogger.logFullPageAdRequest(adConfig.getPlacementId(), adConfig.getType());
            }
            loading = true;
            AdPositionManager.initialized = true;
            // Feed type 0 turns auto refresh on for this and every later native request from this
            // loader.
            if (MainApplication.getSettings().getCurrentFeedType() == 0) {
                autoRefresh = true;
            }
            // BANNER and UNIFIED get their own calls; any other type goes to the combined request.
            if ("BANNER".equalsIgnoreCase(adConfig.getType())) {
                adConfig.requestPubmaticBannerAd(context, this, new AdManagerAdView(MainApplication.getInstance()));
            } else if ("UNIFIED".equalsIgnoreCase(adConfig.getType())) {
                adConfig.requestPubmaticNativeAd(context, this, autoRefresh, fallbackEnabled);
            } else {
                adConfig.requestPubmaticCombinedAd(context, this);
            }
        } catch (Exception e) {
            // A setup exception only logs and clears the flags; the dispatcher is not told.
            AppLogger.logException(e);
            loading = false;
            AdPositionManager.initialized = false;
        }
    }

    /**
     * Clears only the loading flag, leaving the static flag and lastLoadTime as they are; the next
     * requestAd may start again.
     */
    public void cancel() {
        loading = false;
    }
}
