/*
 * Wraps one ad placement so that it has at most one Ad Manager request in flight, and turns each
 * outcome into a call on AdSlotManager. load() picks a request path from the placement and passes
 * this object along. The nested listener classes then route the SDK's callbacks back to the
 * package-private handlers. Success resets the back-off and hands over an item that expires one
 * refresh interval after it was loaded. Failure moves up the delay ladder and stamps the failure
 * time for the manager to read.
 */
package ads2;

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

/**
 * Loads the Ad Manager ads of one full-page placement for AdSlotManager, one request at a time,
 * backing off after failures as ads.AdManagerLoader does for AdScheduler. The placement builds the
 * request (DfpAdSlot's overloads for this loader) and reports through the listeners below.
 */
public class AdRequest2 {

    /**
     * Back-off ladder for failed loads, in milliseconds; the first delay is 1 s.
     */
    private static final Long[] refreshIntervals = new Long[]{1000l, 5000l, 30000l, 60000l, 300000l};
    /**
     * The placement both builds each request and is embedded in every item this loader produces.
     */
    private final AdConfig2 placement;
    private final AdSlotManager manager;
    private final MainApplication context;

    /**
     * True from dispatch until a success, a failure or a thrown exception. While it is set, load()
     * returns without doing anything.
     */
    private boolean loading;
    /**
     * Not final and read on each load(), so a change to this flag or to allowRefresh affects only
     * the next request.
     */
    boolean highPriority;
    boolean allowRefresh;

    /**
     * The time of the last failure; -1 after a success or before any load.
     */
    private Long lastLoadTime = -1L;
    /**
     * Index into refreshIntervals for the next failure, capped at the last index.
     */
    private int retryCount = 0;
    private Long retryDelay = refreshIntervals[0];

    AdRequest2(MainApplication context, AdSlotManager manager, AdConfig2 placement, boolean highPriority, boolean allowRefresh) {
        this.context = context;
        this.manager = manager;
        this.placement = placement;
        this.highPriority = highPriority;
        this.allowRefresh = allowRefresh;
    }

    public AdConfig2 getPlacement() {
        return placement;
    }

    /**
     * Together with getRetryDelay, this lets the manager work out when a failed placement may be
     * tried again. After a success it reads -1.
     */
    public Long getLastLoadTime() {
        return lastLoadTime;
    }

    public Long getRetryDelay() {
        return retryDelay;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Shared by all three success paths. It clears the in-flight flags and puts the back-off back
     * at its first rung before notifying the manager.
     */
    private void onLoaded(BaseItem item) {
        loading = false;
        AdSlotManager.debugMode = false;
        lastLoadTime = -1L;
        retryCount = 0;
        retryDelay = refreshIntervals[0];
        manager.onAdLoaded(this, item);
    }

    /**
     * The item's expiry is load time plus the placement's refresh interval. For example, a 60000
     * ms interval at time t gives an item valid until t + 60000.
     */
    void onAdViewLoaded(AdManagerAdView ad) {
        long now = System.currentTimeMillis();
        onLoaded(new AdManagerBaseItem(placement, now, now + placement.getRefreshInterval(), false, -1, ad));
    }

    void onNativeAdLoaded(NativeAd ad) {
        long now = System.currentTimeMillis();
        onLoaded(new NativeBaseItem(placement, now, now + placement.getRefreshInterval(), false, -1, ad));
    }

    void onCustomFormatLoaded(NativeCustomFormatAd ad) {
        long now = System.currentTimeMillis();
        // Custom formats are registered only by DfpAdSlot placements.
        onLoaded(new CustomFormatBaseItem((DfpAdSlot) placement, now, now + placement.getRefreshInterval(), false, -1, ad));
    }

    /**
     * The static AdSlotManager.debugMode is cleared here as well as on success, so it stays set
     * only while some request is outstanding.
     */
    void onAdFailed(int errorCode) {
        loading = false;
        AdSlotManager.debugMode = false;
        // The delay is read before the index advances. Successive failures give 1000, 5000, 30000,
        // 60000, 300000 ms, and 300000 from then on.
        retryDelay = refreshIntervals[retryCount];
        retryCount = Math.min(refreshIntervals.length - 1, retryCount + 1);
        lastLoadTime = System.currentTimeMillis();
        manager.onAdFailed(this, errorCode);
    }

    /**
     * Banner opens and unified clicks both arrive here and are reported to the manager as
     * reportAdShown.
     */
    void onAdClicked() {
        manager.reportAdShown(this);
    }

    void onCustomClick(NativeCustomFormatAd ad) {
        manager.onCustomFormatClicked(ad);
    }

    /**
     * The Amazon check comes first, so it wins over the ad type. Otherwise, BANNER gets a fresh
     * AdManagerAdView, NATIVE or UNIFIED passes false as the last flag, and every other type
     * passes true. Type matching ignores case.
     */
    void load() {
        try {
            if (loading) {
                return;
            }

            if (MainApplication.getSettings().getEnableAdditionalEvent()) {
                AnalyticsLogger.logFullPageAdRequest(placement.getPlacementId(), placement.getType());
            }

            // Set before dispatch so that a result delivered inside the request call clears them.
            loading = true;
            AdSlotManager.debugMode = true;

            if (placement.isAmazonAdEnabled()) {
                placement.requestAmazonAd(context, this, new AdManagerAdView(MainApplication.getInstance()), placement.getType(), highPriority, allowRefresh);
            } else if ("BANNER".equalsIgnoreCase(placement.getType())) {
                placement.requestAd(this, new AdManagerAdView(MainApplication.getInstance()));
            } else if ("NATIVE".equalsIgnoreCase(placement.getType()) || "UNIFIED".equalsIgnoreCase(placement.getType())) {
                placement.requestAd(context, this, highPriority, allowRefresh, false);
            } else {
                placement.requestAd(context, this, highPriority, allowRefresh, true);
            }
        } catch (Exception e) {
            // A thrown exception only resets the flags. Retry state and lastLoadTime stay
            // unchanged, and the manager is not told, so the next load() can dispatch at once.
            AppLogger.logException(e);
            loading = false;
            AdSlotManager.debugMode = false;
        }
    }

    /**
     * Forwards native results to the owner. Each listener below holds exactly one AdRequest2.
     */
    public static class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        private final AdRequest2 owner;

        public NativeLoadedListener(AdRequest2 owner) {
            this.owner = owner;
        }

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            owner.onNativeAdLoaded(ad);
        }
    }

    public static class ManagerViewLoadedListener implements OnAdManagerAdViewLoadedListener {
        private final AdRequest2 owner;

        public ManagerViewLoadedListener(AdRequest2 owner) {
            this.owner = owner;
        }

        @Override
        public void onAdManagerAdViewLoaded(AdManagerAdView ad) {
            owner.onAdViewLoaded(ad);
        }
    }

    public static class CustomFormatLoadedListener implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {
        private final AdRequest2 owner;

        public CustomFormatLoadedListener(AdRequest2 owner) {
            this.owner = owner;
        }

        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
            owner.onCustomFormatLoaded(ad);
        }
    }

    /**
     * Drops the asset name and forwards only the ad.
     */
    public static class CustomClickListener implements NativeCustomFormatAd.OnCustomClickListener {
        private final AdRequest2 owner;

        public CustomClickListener(AdRequest2 owner) {
            this.owner = owner;
        }

        @Override
        public void onCustomClick(NativeCustomFormatAd ad, String assetName) {
            owner.onCustomClick(ad);
        }
    }

    /**
     * Keeps the view it was attached to, because onAdLoaded carries no ad and the owner needs one
     * to build the item.
     */
    public static class BannerAdListener2 extends AdListener {
        private final AdRequest2 owner;
        private final AdManagerAdView adView;

        public BannerAdListener2(AdRequest2 owner, AdManagerAdView adView) {
            this.owner = owner;
            this.adView = adView;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            // A missing error is reported as code -1.
            owner.onAdFailed(error != null ? error.getCode() : -1);
        }

        @Override
        public void onAdLoaded() {
            owner.onAdViewLoaded(adView);
        }

        @Override
        public void onAdOpened() {
            owner.onAdClicked();
        }
    }

    /**
     * Handles only clicks and failures. Successful loads for this path arrive through the loaded
     * listeners above.
     */
    public static class UnifiedAdListener extends AdListener {
        private final AdRequest2 owner;

        public UnifiedAdListener(AdRequest2 owner) {
            this.owner = owner;
        }

        @Override
        public void onAdClicked() {
            owner.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            owner.onAdFailed(error != null ? error.getCode() : -1);
        }
    }
}
