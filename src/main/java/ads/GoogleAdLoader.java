/*
 * Drives one Google ad unit through a request, load and retry cycle, and hands each outcome to an
 * AdManager dispatcher. requestAd picks a request path from the config's Amazon flag or type and
 * passes this loader to the config. The nested listener classes receive SDK callbacks and route
 * them to the banner, native, custom-format, failure or click handlers here. Every outcome clears
 * the loading flag and the static AdManager.debug flag. Successes reset the back-off, and failures
 * lengthen it step by step.
 */
package ads;

import android.content.Context;

import app.ads.AdItem;
import app.ads.AdManagerAdItem;
import app.ads.NativeAdItem;
import app.ads.NativeCustomFormatItem;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.daltavex.video_public.models.CustomAdSlotDfp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class GoogleAdLoader {

    /**
     * Back-off delays in milliseconds, one per consecutive failure; once the index reaches the
     * end, the last entry repeats.
     */
    private static final Long[] RETRY_INTERVALS = new Long[]{1000L, 5000L, 30000L, 60000L, 300000L};

    private AdManager dispatcher;
    /**
     * Time of the last failure in ms, or -1 when nothing has failed since the last success, which
     * keeps isBackingOff false.
     */
    private Long lastLoadTime = -1L;
    private AdUnitConfig config;
    /**
     * True from requestAd until a success or failure callback, so overlapping requests are
     * refused.
     */
    private boolean loading;
    /**
     * Index into RETRY_INTERVALS for the next failure; every success resets it to 0.
     */
    private int retryIndex = 0;
    private Context context;
    /**
     * Delay chosen at the most recent failure; a success leaves it unchanged, but isBackingOff
     * ignores it while lastLoadTime is -1.
     */
    private Long retryDelay = RETRY_INTERVALS[0];

    GoogleAdLoader(MainApplication context, AdManager dispatcher, AdUnitConfig config) {
        this.dispatcher = dispatcher;
        this.config = config;
        this.context = context;
    }

    private AdItem createBannerResult(AdManagerAdView adView, AdUnitConfig config) {
        long loadTime = System.currentTimeMillis();
        // Absolute refresh time: for example, loading at 10000 with a 30000 interval gives 40000.
        long refreshTime = loadTime + config.getRefreshInterval();
        return new AdManagerAdItem(config, loadTime, refreshTime, false, -1, adView, AppUtils.generateUuid());
    }

    private AdItem createNativeResult(NativeAd ad, AdUnitConfig config) {
        long loadTime = System.currentTimeMillis();
        long refreshTime = loadTime + config.getRefreshInterval();
        return new NativeAdItem(config, loadTime, refreshTime, false, -1, ad, AppUtils.generateUuid());
    }

    /**
     * The caller passes config already cast to CustomAdSlotDfp, so only custom-slot configs reach
     * this path.
     */
    private AdItem createCustomFormatResult(NativeCustomFormatAd ad, CustomAdSlotDfp config) {
        long loadTime = System.currentTimeMillis();
        long refreshTime = loadTime + config.getRefreshInterval();
        return new NativeCustomFormatItem(config, loadTime, refreshTime, false, -1, ad, AppUtils.generateUuid());
    }

    private void loadNativeResult(NativeAd nativeAd) {
        // Success path: clears the request state and the back-off, so the next failure starts
        // again at the first interval.
        loading = false;
        AdManager.debug = false;
        lastLoadTime = -1L;
        retryIndex = 0;
        AdItem result = createNativeResult(nativeAd, config);
        // The title matches the type string that selected the request branch in requestAd.
        result.setTitle("UNIFIED");
        dispatcher.onAdLoaded(this, result);
    }

    public AdUnitConfig getAdConfig() {
        return config;
    }

    public boolean isLoading() {
        return loading;
    }

    Long getRetryDelay() {
        return retryDelay;
    }

    /**
     * True while the back-off after the last failure runs; AdManager then starts no load.
     */
    boolean isBackingOff() {
        // For example, a failure at 100000 with a 5000 delay keeps this true until 105000,
        // exclusive.
        return lastLoadTime >= 0 && System.currentTimeMillis() - lastLoadTime < retryDelay;
    }

    void notifyClicked() {
        dispatcher.onAdClicked(this);
    }

    void onLoadFailed(int error) {
        loading = false;
        AdManager.debug = false;
        // Take this step's delay, then move the index up if possible
        retryDelay = RETRY_INTERVALS[retryIndex];
        retryIndex = Math.min(RETRY_INTERVALS.length - 1, retryIndex + 1);
        // Stamped after the delay is chosen, so the back-off window is measured from this failure.
        lastLoadTime = System.currentTimeMillis();
        // The dispatcher is told last, so it sees the cleared loading flag and the new back-off.
        dispatcher.onAdFailed(this, error);
    }

    public void onBannerLoaded(AdManagerAdView adView) {
        loading = false;
        AdManager.debug = false;
        lastLoadTime = -1L;
        retryIndex = 0;
        AdItem result = createBannerResult(adView, config);
        result.setTitle("BANNER");
        dispatcher.onAdLoaded(this, result);
    }

    void onCustomFormatLoaded(NativeCustomFormatAd ad) {
        loading = false;
        AdManager.debug = false;
        lastLoadTime = -1L;
        retryIndex = 0;
        // The cast throws ClassCastException if config is not a CustomAdSlotDfp.
        AdItem result = createCustomFormatResult(ad, (CustomAdSlotDfp) config);
        result.setTitle("NATIVE");
        dispatcher.onAdLoaded(this, result);
    }

    void onNativeLoaded(NativeAd ad) {
        loadNativeResult(ad);
    }


    void requestAd() {
        try {
            // A call made while a request is in flight is dropped, not queued.
            if (loading) {
                return;
            }
            if (MainApplication.getSettings().getEnableAdditionalEvent()) {
                AnalyticsLogger.logBottomBarAdRequest(config.getPlacementId(), config.getType());
            }
            // Both flags are set before the config call, so a callback that clears them is not
            // overwritten afterwards.
            loading = true;
            AdManager.debug = true;
            // The Amazon flag takes precedence over the type. Only BANNER gets a fresh view among
            // the other branches; UNIFIED and NATIVE pass false, and any other type passes true.
            if (config.isAmazonAdEnabled()) {
                config.requestAmazonAd(context, this, new AdManagerAdView(MainApplication.getInstance()), config.getType());
            } else if ("BANNER".equalsIgnoreCase(config.getType())) {
                config.requestAd(context, this, new AdManagerAdView(MainApplication.getInstance()));
            } else if ("UNIFIED".equalsIgnoreCase(config.getType())) {
                config.requestAd(context, this, false);
            } else if ("NATIVE".equalsIgnoreCase(config.getType())) {
                config.requestAd(context, this, false);
            } else {
                config.requestAd(context, this, true);
            }

        } catch (Exception e) {
            // A setup exception is only logged and the flags are reset, so the loader is not left
            // stuck loading; the dispatcher is not told and no back-off starts.
            AppLogger.logException(e);
            loading = false;
            AdManager.debug = false;

        }
    }

    /**
     * Banner-view listener: a load reports the view it was built with, and opening the ad counts
     * as a click.
     */
    public static class AdViewListener extends AdListener {

        private GoogleAdLoader adLoader;
        private AdManagerAdView adView;

        public AdViewListener(GoogleAdLoader adLoader, AdManagerAdView adView) {
            this.adLoader = adLoader;
            this.adView = adView;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            // A null error is reported as code -1.
            adLoader.onLoadFailed(error != null ? error.getCode() : -1);
        }

        @Override
        public void onAdLoaded() {
            adLoader.onBannerLoaded(adView);
        }

        @Override
        public void onAdOpened() {
            adLoader.notifyClicked();
        }
    }

    /**
     * Forwards each loaded unified native ad to onNativeLoaded.
     */
    public static class NativeAdListener2 implements NativeAd.OnNativeAdLoadedListener {

        private GoogleAdLoader adLoader;

        public NativeAdListener2(GoogleAdLoader adLoader) {
            this.adLoader = adLoader;
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            adLoader.onNativeLoaded(nativeAd);
        }
    }

    /**
     * Forwards each loaded custom-format ad to onCustomFormatLoaded, which needs a CustomAdSlotDfp
     * config.
     */
    public static class CustomFormatListener implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {

        private GoogleAdLoader adLoader;

        public CustomFormatListener(GoogleAdLoader adLoader) {
            this.adLoader = adLoader;
        }

        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
            adLoader.onCustomFormatLoaded(nativeCustomFormatAd);
        }
    }

    /**
     * Forwards only clicks and load failures, not loads.
     */
    public static class AdClickListener extends AdListener {

        private GoogleAdLoader adLoader;

        public AdClickListener(GoogleAdLoader adLoader) {
            this.adLoader = adLoader;
        }

        @Override
        public void onAdClicked() {
            adLoader.notifyClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            adLoader.onLoadFailed(error != null ? error.getCode() : -1);
        }

    }


    /**
     * Sends a loaded ad view down the same banner path that AdViewListener uses.
     */
    public static class AdManagerViewListener implements OnAdManagerAdViewLoadedListener {

        private GoogleAdLoader adLoader;

        public AdManagerViewListener(GoogleAdLoader adLoader) {
            this.adLoader = adLoader;
        }

        @Override
        public void onAdManagerAdViewLoaded(AdManagerAdView adManagerAdView) {
            adLoader.onBannerLoaded(adManagerAdView);
        }
    }
}
