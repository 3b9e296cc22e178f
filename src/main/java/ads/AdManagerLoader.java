/*
 * Drives one ad request at a time for a single AdConfig2 and reports each outcome to its
 * AdScheduler. loadAd picks the request path from the Amazon flag and the unit type. The SDK then
 * calls back through the nested listener classes, which forward into this loader. A success wraps
 * the ad in a BaseItem whose expiry is creation time plus the unit's refresh interval, and it
 * resets the backoff. A failure steps the backoff through refreshIntervals and stamps the failure
 * time. The static AdScheduler.initialized flag is true while a request is in flight and false
 * once it ends or throws.
 */
package ads;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.models.AdConfig2;
import com.daltavex.video_public.models.DfpAdSlot;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.ads.AdManagerBaseItem;
import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.NativeBaseItem;

import app.media.AppLogger;

public class AdManagerLoader {

    /**
     * Backoff delays in milliseconds, indexed by retryCount; the last entry is the ceiling that
     * repeated failures stay on.
     */
    private static final Long[] refreshIntervals = new Long[]{1000l, 5000l, 30000l, 60000l, 300000l};
    private AdConfig2 adUnit;

    private boolean loading;
    boolean highPriority;
    boolean allowRefresh;

    private AdScheduler manager;

    /**
     * -1 before any failure and after every success; otherwise the wall-clock time of the latest
     * failure.
     */
    private Long loadTimestamp = -1L;
    private Context context;
    private int retryCount = 0;
    /**
     * Starts at the first interval and returns to it after every success.
     */
    private Long refreshDelay = refreshIntervals[0];

    AdManagerLoader(MainApplication context, AdScheduler manager, AdConfig2 adUnit, boolean highPriority, boolean allowRefresh) {
        this.manager = manager;
        this.adUnit = adUnit;
        this.context = context;
        this.highPriority = highPriority;
        this.allowRefresh = allowRefresh;
    }

    /**
     * Expiry is creation time plus the unit's refresh interval: created at 10,000 ms with a 60,000
     * ms interval gives 70,000 ms. The three holder builders differ only in the item class they
     * create.
     */
    private BaseItem newAdManagerBanner(AdManagerAdView ad, AdConfig2 config) {
        long createdTs = System.currentTimeMillis();
        long expiry = createdTs + config.getRefreshInterval();
        return new AdManagerBaseItem(config, createdTs, expiry, false, -1, ad);
    }

    private BaseItem newNativeAdHolder(NativeAd ad, AdConfig2 config) {
        long createdTs = System.currentTimeMillis();
        long expiry = createdTs + config.getRefreshInterval();
        return new NativeBaseItem(config, createdTs, expiry, false, -1, ad);
    }

    /**
     * Takes a DfpAdSlot, so onCustomFormatLoaded must cast adUnit, which throws ClassCastException
     * if the unit is any other AdConfig2.
     */
    private BaseItem newCustomFormatAdHolder(NativeCustomFormatAd ad, DfpAdSlot config) {
        long createdTs = System.currentTimeMillis();
        long expiry = createdTs + config.getRefreshInterval();
        return new CustomFormatBaseItem(config, createdTs, expiry, false, -1, ad);
    }

    /**
     * Shared success path for native ads. loading is cleared before manager.onAdLoaded runs, so a
     * loadAd call made from that callback is not dropped by the in-flight guard.
     */
    private void loadNativeAd(NativeAd ad) {
        loading = false;
        AdScheduler.initialized = false;

        // notify success case
        loadTimestamp = -1L;
        retryCount = 0;
        refreshDelay = refreshIntervals[0];
        BaseItem holder = newNativeAdHolder(ad, adUnit);
        manager.onAdLoaded(this, holder);
    }

    /**
     * After a success this is 1000 ms; after failures it is the delay chosen by the latest
     * onAdFailed.
     */
    public Long getRetryDelay() {
        return refreshDelay;
    }

    public Long getLoadTimestamp() {
        return loadTimestamp;
    }

    public AdConfig2 getAdUnit() {
        return adUnit;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Reached from both the banner's onAdOpened and the unified listener's onAdClicked; either way
     * the manager receives reportAdRequest with this loader.
     */
    void notifyAdClicked() {
        manager.reportAdRequest(this);
    }

    void onAdFailed(int errorCode) {
        loading = false;
        AdScheduler.initialized = false;

        // back off to the next retry delay and remember when this slot failed
        refreshDelay = refreshIntervals[retryCount];
        // Worked sequence from a fresh loader: successive failures give delays of 1000, 5000,
        // 30000, 60000 and then 300000 ms, while retryCount climbs 1, 2, 3, 4 and is capped at 4.
        // Every further failure keeps 300000 ms until a success resets it.
        retryCount = Math.min(refreshIntervals.length - 1, retryCount + 1);
        loadTimestamp = System.currentTimeMillis();

        // report the error code to the manager
        manager.onAdFailed(this, errorCode);
    }

    void onAdViewLoaded(AdManagerAdView ad) {
        loading = false;
        AdScheduler.initialized = false;

        // notify success case
        loadTimestamp = -1L;
        retryCount = 0;
        refreshDelay = refreshIntervals[0];
        BaseItem holder = newAdManagerBanner(ad, adUnit);
        manager.onAdLoaded(this, holder);
    }

    /**
     * The asset name is not passed on; the manager only gets the ad.
     */
    void onCustomClick3(NativeCustomFormatAd ad, String assetName) {
        manager.onCustomAdClick(ad);
    }

    /**
     * Same bookkeeping as the other success paths, with the holder built from adUnit cast to
     * DfpAdSlot.
     */
    void onCustomFormatLoaded(NativeCustomFormatAd ad) {
        loading = false;
        AdScheduler.initialized = false;

        loadTimestamp = -1L;
        retryCount = 0;
        refreshDelay = refreshIntervals[0];
        // notify success case
        BaseItem holder = newCustomFormatAdHolder(ad, (DfpAdSlot) adUnit);
        manager.onAdLoaded(this, holder);
    }

    void onNativeAdLoaded2(NativeAd ad) {
        loadNativeAd(ad);
    }

    void loadAd() {
        try {

            // Guards against overlapping requests; loading stays true until a success or failure
            // callback, or an exception below, clears it.
            if (loading) {
                return;
            }

            if (MainApplication.getSettings().getEnableAdditionalEvent()) {
                AnalyticsLogger.logFullPageAdRequest(adUnit.getPlacementId(), adUnit.getType());
            }

            loading = true;
            AdScheduler.initialized = true;

            // Feed type 0 sets highPriority to true for this and every later request, because
            // nothing here sets it back to false.
            if (MainApplication.getSettings().getCurrentFeedType() == 0) {
                highPriority = true;
            }

            // The Amazon path wins whatever the type, and it is handed a fresh AdManagerAdView
            // together with highPriority and allowRefresh.
            if (adUnit.isAmazonAdEnabled()) {
                adUnit.requestAmazonAd(context, this, new AdManagerAdView(MainApplication.getInstance()), adUnit.getType(), highPriority, allowRefresh);
            } else if ("BANNER".equalsIgnoreCase(adUnit.getType())) {
                adUnit.requestAd(this, new AdManagerAdView(MainApplication.getInstance()));
            } else if ("NATIVE".equalsIgnoreCase(adUnit.getType()) || "UNIFIED".equalsIgnoreCase(adUnit.getType())) {
                // NATIVE and UNIFIED pass false as the last argument; every other non-banner type
                // falls through to the same call with true.
                adUnit.requestAd(context, this, highPriority, allowRefresh, false);
            } else {
                adUnit.requestAd(context, this, highPriority, allowRefresh, true);
            }
        } catch (Exception e) {
            // A thrown request clears both flags so a later loadAd can try again, but the manager
            // is not told and the backoff state is left as it was.
            AppLogger.logException(e);
            loading = false;
            AdScheduler.initialized = false;
        }
    }

    /**
     * Forwards each loaded native ad to onNativeAdLoaded2, which runs the shared native success
     * path.
     */
    public static class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {

        private AdManagerLoader owner;

        public NativeLoadedListener(AdManagerLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            owner.onNativeAdLoaded2(ad);
        }
    }

    public static class ManagerViewLoadedListener implements OnAdManagerAdViewLoadedListener {

        private AdManagerLoader owner;

        public ManagerViewLoadedListener(AdManagerLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onAdManagerAdViewLoaded(AdManagerAdView ad) {
            owner.onAdViewLoaded(ad);
        }
    }

    public static class CustomFormatLoadedListener implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {

        private AdManagerLoader owner;

        public CustomFormatLoadedListener(AdManagerLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
            owner.onCustomFormatLoaded(ad);
        }
    }

    /**
     * Passes clicks on a custom-format asset back to the loader, which hands only the ad to the
     * manager.
     */
    public static class CustomClickListener implements NativeCustomFormatAd.OnCustomClickListener {
        private AdManagerLoader owner;

        public CustomClickListener(AdManagerLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onCustomClick(NativeCustomFormatAd ad, String assetName) {
            owner.onCustomClick3(ad, assetName);
        }
    }

    /**
     * Keeps the AdManagerAdView because AdListener.onAdLoaded carries no ad, so the view given at
     * construction is the one reported on success.
     */
    public static class BannerAdListener2 extends AdListener {

        private AdManagerLoader owner;
        private AdManagerAdView adView;

        public BannerAdListener2(AdManagerLoader owner, AdManagerAdView mAdView) {
            this.owner = owner;
            this.adView = mAdView;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError errorCode) {
            // A null LoadAdError is reported as code -1.
            owner.onAdFailed(errorCode != null ? errorCode.getCode() : -1);
        }

        @Override
        public void onAdLoaded() {
            owner.onAdViewLoaded(adView);
        }

        @Override
        public void onAdOpened() {
            owner.notifyAdClicked();
        }
    }

    /**
     * Handles no load success, so a failure is the only outcome it reports; clicks go to
     * notifyAdClicked.
     */
    public static class UnifiedAdListener extends AdListener {

        private AdManagerLoader owner;

        public UnifiedAdListener(AdManagerLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onAdClicked() {
            owner.notifyAdClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError errorCode) {
            owner.onAdFailed(errorCode != null ? errorCode.getCode() : -1);
        }
    }
}
