/*
 * Runs ad requests for one AdUnitConfig and turns the SDK callbacks into AdItem results for an
 * AdManager listener. load() marks the loader busy, sets the static AdManager.initialized flag and
 * hands itself to the config's request method, picked by the Amazon flag and then by type. The
 * nested listener classes send SDK callbacks back to onBannerLoaded, onNativeLoaded,
 * onUnifiedLoaded, onLoadFailed or onAdClicked4. A success clears the busy flag and the back-off,
 * then reports an item that expires one refresh interval after loading. A failure moves one step
 * up the retry ladder and records the time that isBackingOff measures from.
 */
package ads2;

import android.content.Context;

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

import app.ads.AdItem;
import app.ads.AdManagerAdItem;
import app.ads.NativeAdItem;
import app.ads.NativeCustomFormatItem;

import app.media.AppLogger;

public class AdLoader2 {
    /**
     * Back-off ladder in milliseconds: 1 s, 5 s, 30 s, 60 s, 300 s. retryIndex climbs it on
     * failures and stops at the last entry.
     */
    private static final Long[] refreshIntervals = {1000L, 5 * 1000L, 30 * 1000L, 60 * 1000L, 300 * 1000L};
    /**
     * Holds -1 while no failure is pending, so isBackingOff is false. onLoadFailed sets it to the
     * failure time and each success sets it back to -1.
     */
    private Long lastLoadTime = -1L;
    private boolean loading;
    private AdManager listener;
    private AdUnitConfig config;
    private int retryIndex = 0;
    /**
     * Starts at 1000 ms. A success resets retryIndex but leaves this value as it is; the -1 in
     * lastLoadTime then keeps the back-off check off.
     */
    private Long retryDelayMs = refreshIntervals[retryIndex];
    private Context context;

    AdLoader2(MainApplication context, AdManager listener, AdUnitConfig config) {
        this.listener = listener;
        this.config = config;
        this.context = context;
    }

    /**
     * Expiry is load time plus the config's refresh interval. For example, loaded at 10 000 with
     * an interval of 60 000, the item expires at 70 000.
     */
    private AdItem buildBannerResult(AdManagerAdView bannerView, AdUnitConfig config) {
        long adLoadedTime = System.currentTimeMillis();
        long adExpirelTime = adLoadedTime + config.getRefreshInterval();
        return new AdManagerAdItem(config, adLoadedTime, adExpirelTime, false, -1, bannerView, AppUtils.generateUuid());
    }

    private AdItem buildUnifiedResult(NativeAd nativeAd, AdUnitConfig config) {
        long adLoadedTime = System.currentTimeMillis();
        long adExpirelTime = adLoadedTime + config.getRefreshInterval();
        return new NativeAdItem(config, adLoadedTime, adExpirelTime, false, -1, nativeAd, AppUtils.generateUuid());
    }

    /**
     * Uses the slot's own refresh interval; onNativeLoaded casts config to get this argument.
     */
    private AdItem buildNativeResult(NativeCustomFormatAd nativeAd, CustomAdSlotDfp slotDfp) {
        long adLoadedTime = System.currentTimeMillis();
        long adExpirelTime = adLoadedTime + slotDfp.getRefreshInterval();
        return new NativeCustomFormatItem(slotDfp, adLoadedTime, adExpirelTime, false, -1, nativeAd, AppUtils.generateUuid());
    }

    /**
     * State is cleared before the listener is called, so the listener can start load() again at
     * once without the busy guard stopping it.
     */
    private void handleUnifiedLoaded(NativeAd nativeAd) {
        loading = false;
        AdManager.initialized = false;
        lastLoadTime = -1L;
        retryIndex = 0;
        AdItem result = buildUnifiedResult(nativeAd, config);
        result.setTitle("UNIFIED");
        listener.onAdLoaded(this, result);
    }

    public AdUnitConfig getConfig() {
        return config;
    }

    public boolean isLoading() {
        return loading;
    }

    Long getRetryDelay() {
        return retryDelayMs;
    }

    /**
     * True while the back-off after the last failure runs; AdManager then starts no load.
     */
    boolean isBackingOff() {
        // Example: a failure at 100 000 with a 5000 ms delay keeps this true until 104 999.
        return lastLoadTime >= 0 && System.currentTimeMillis() - lastLoadTime < retryDelayMs;
    }

    void onAdClicked4() {
        listener.logRequest(this);
    }

    void onLoadFailed(int errorCode) {
        loading = false;
        AdManager.initialized = false;
        // The index moves up before it is read, so the first failure already waits 5000 ms. After
        // the fourth failure the index stays at 4, which is 300 000 ms.
        retryIndex = Math.min(refreshIntervals.length - 1, retryIndex + 1);
        retryDelayMs = refreshIntervals[retryIndex];
        lastLoadTime = System.currentTimeMillis();
        listener.onAdLoadFailed(this, errorCode);
    }

    public void onBannerLoaded(AdManagerAdView bannerView) {
        loading = false;
        AdManager.initialized = false;
        lastLoadTime = -1L;
        retryIndex = 0;
        AdItem result = buildBannerResult(bannerView, config);
        result.setTitle("BANNER");
        listener.onAdLoaded(this, result);
    }

    void onNativeLoaded(NativeCustomFormatAd nativeAd) {
        loading = false;
        AdManager.initialized = false;
        lastLoadTime = -1L;
        retryIndex = 0;
        // The cast needs config to be a CustomAdSlotDfp; any other config throws
        // ClassCastException here.
        AdItem result = buildNativeResult(nativeAd, (CustomAdSlotDfp) config);
        result.setTitle("NATIVE");
        listener.onAdLoaded(this, result);
    }

    void onUnifiedLoaded(NativeAd nativeAd) {
        handleUnifiedLoaded(nativeAd);
    }

    void load() {
        try {
            // The busy guard keeps a second request from starting while one is in flight.
            if (loading) {
                return;
            }
            if (MainApplication.getSettings().isAdRequestLoggingEnabled()) {
                AnalyticsLogger.logBottomBarAdRequest(config.getPlacementId(), config.getType());
            }
            loading = true;
            AdManager.initialized = true;
            // The Amazon path wins over every type check below.
            if (config.isAmazonAdEnabled()) {
                config.requestAmazonAd(context, this, new AdManagerAdView(MainApplication.getInstance()), config.getType());
            } else {
                if ("BANNER".equalsIgnoreCase(config.getType())) {
                    config.requestAd(context, this, new AdManagerAdView(MainApplication.getInstance()));
                } else {
                    if ("UNIFIED".equalsIgnoreCase(config.getType())) {
                        config.requestAd(context, this, false);
                    } else if ("NATIVE".equalsIgnoreCase(config.getType())) {
                        config.requestAd(context, this, false);
                    } else {
                        // UNIFIED and NATIVE pass false, and any type other than BANNER passes
                        // true.
                        config.requestAd(context, this, true);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            // Clearing the flags after a failed start lets the next load() call try again.
            loading = false;
            AdManager.initialized = false;
        }
    }

    public static class NativeListener2 implements NativeAd.OnNativeAdLoadedListener {

        private AdLoader2 owner;

        public NativeListener2(AdLoader2 owner) {
            this.owner = owner;
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            this.owner.onUnifiedLoaded(nativeAd);
        }
    }

    public static class CustomFormatListener implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {

        private AdLoader2 owner;

        public CustomFormatListener(AdLoader2 owner) {
            this.owner = owner;
        }

        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
            this.owner.onNativeLoaded(nativeCustomFormatAd);
        }
    }

    /**
     * Covers clicks and load failures for native and custom-format requests. A null error is
     * reported as code -1.
     */
    public static class ClickListener extends AdListener {

        private AdLoader2 owner;

        public ClickListener(AdLoader2 owner) {
            this.owner = owner;
        }

        @Override
        public void onAdClicked() {
            owner.onAdClicked4();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError i) {
            owner.onLoadFailed((null != i) ? i.getCode() : -1);
        }
    }

    /**
     * Keeps the view it was built with so the loaded callback can hand that same view to
     * onBannerLoaded. An open counts as a click.
     */
    public static class BannerListener extends AdListener {

        private AdManagerAdView bannerView;
        private AdLoader2 owner;

        public BannerListener(AdLoader2 owner, AdManagerAdView bannerView) {
            this.owner = owner;
            this.bannerView = bannerView;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError i) {
            owner.onLoadFailed((null != i) ? i.getCode() : -1);
        }

        @Override
        public void onAdLoaded() {
            owner.onBannerLoaded(bannerView);
        }

        @Override
        public void onAdOpened() {
            owner.onAdClicked4();
        }

    }

    public static class ManagerViewListener implements OnAdManagerAdViewLoadedListener {

        private AdLoader2 owner;

        public ManagerViewListener(AdLoader2 owner) {
            this.owner = owner;
        }

        @Override
        public void onAdManagerAdViewLoaded(AdManagerAdView bannerView) {
            owner.onBannerLoaded(bannerView);
        }
    }
}
