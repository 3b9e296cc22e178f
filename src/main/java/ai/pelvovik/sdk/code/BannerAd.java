/*
 * Wraps one BannerPresenter per placement id and drives its load and show steps. load reads the
 * placement settings from the cached SdkConfig in ActivityHost.ConfigHolder. It reuses a banner
 * that is already ready, or else asks CapLimiter before starting an async load, and reports
 * failures through the presenter's onBannerFailed. show hands out the presenter's web view once,
 * clearing bannerReady, detaching the view from any old parent and sizing it to the ad size; its
 * errors go through BannerErrorDispatcher to the listener. The constructor runs init, so placement
 * is set before load or show.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.AdSize;
import ai.pelvovik.GError;
import ai.pelvovik.banner.BannerAdListener;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.web.BaseWebView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;

public class BannerAd {
    /**
     * Holds the placement id given to the constructor.
     */
    public final String tag;
    public BannerPresenter placement;
    /**
     * Read through the BannerWebAd built in init on each call, so a listener assigned after
     * construction still gets callbacks.
     */
    public BannerAdListener listener;

    public void setSize(AdSize adSize) {
        placement.adSize = adSize;
    }

    public void load() {
        BannerPresenter placementInfo = this.placement;
        // Throws NullPointerException here, outside the try, if placement is null, so that case
        // reaches the caller instead of onBannerFailed.
        placementInfo.getClass();
        try {
            EventReporter.reportLoad(placementInfo.placementId, placementInfo.adSize);
            // Look up the placement settings in the cached SDK config
            String key = placementInfo.placementId;
            AdPlacementInfo adInfo;
            if (TextUtils.isEmpty(key)) {
                adInfo = null;
            } else {
                SdkConfig config = ActivityHost.ConfigHolder.instance.config;
                Map<String, AdPlacementInfo> placements;
                // A missing config or header map is treated as an empty map, so the lookup yields
                // null and the load fails with 112.
                if (config == null || (placements = config.headers) == null) {
                    placements = Collections.emptyMap();
                }
                adInfo = placements.get(key);
            }
            // Settings count only with a non-empty pageUrl; otherwise control falls through to
            // error 112.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.pageUrl)) {
                // A banner that is already loaded is reported ready again without a new request.
                if (placementInfo.bannerReady) {
                    placementInfo.onBannerReady();
                    return;
                } else {
                    // A non-null error means CapLimiter refuses the load, so the presenter is told
                    // it failed instead of loading.
                    GError error = CapLimiter.checkLoadLimit(adInfo);
                    if (error != null) {
                        placementInfo.onBannerFailed(error);
                    } else {
                        placementInfo.loadAdAsync(adInfo);
                    }
                    return;
                }
            }
            placementInfo.onBannerFailed(new GError(112, String.format("Get Placement %1s Empty", placementInfo.placementId)));
        } catch (Exception e) {
            // Any exception during lookup or load start becomes error 204, with the exception
            // message appended.
            placementInfo.onBannerFailed(new GError(204, String.format("Placement %1s load no fill: ", new Object[]{placementInfo.placementId}) + e.getMessage()));
        }
    }

    public final void init(Context context, String placementId) {
        BannerPresenter bannerPlacement = new BannerPresenter(context, placementId);
        this.placement = bannerPlacement;
        // The anonymous subclass returns the current listener field at call time.
        bannerPlacement.adView = new BannerWebAd() {
            @Override
            public BannerAdListener getListener() {
                return listener;
            }
        };
    }

    public View show() {
        BannerPresenter placementInfo = this.placement;
        placementInfo.getClass();
        View userBanner = null;
        try {
            DevLog.logD(placementInfo.logTag + "Banner AdView show, placementId: " + placementInfo.placementId);
            EventReporter.reportEvent(placementInfo.placementId, "showBanner");
            // When not ready, error 205 is sent only if the presenter has an adView, and show
            // returns null.
            if (!placementInfo.bannerReady) {
                if (placementInfo.adView != null) {
                    BannerErrorDispatcher.dispatchError(placementInfo.placementId, new GError(205, String.format("Banner %1s show failed: ", placementInfo.placementId) + "Not ready"), listener);
                }
            } else {
                // Cleared before the view is handed out, so a second show without a new load
                // reports not ready.
                placementInfo.bannerReady = false;
                PlacementWebController webAdView = placementInfo.getWebController(placementInfo.context);
                View bannerView = webAdView.getWebView();
                // A view can have only one parent, so it is removed from the old one and the
                // caller can add it again.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                // Look up the placement settings in the cached SDK config
                String key = placementInfo.placementId;
                AdPlacementInfo adInfo;
                if (TextUtils.isEmpty(key)) {
                    adInfo = null;
                } else {
                    SdkConfig config = ActivityHost.ConfigHolder.instance.config;
                    Map<String, AdPlacementInfo> placements;
                    if (config == null || (placements = config.headers) == null) {
                        placements = Collections.emptyMap();
                    }
                    adInfo = placements.get(key);
                }
                BannerManager.applyCampaign(adInfo, placementInfo.adSize, placementInfo.campaign);
                // With an invalid size the show is only recorded with CapLimiter. With a valid
                // size the controller's layout listener is replaced and the view gets the size in
                // pixels.
                if (!AdSize.isValidAdSize(placementInfo.adSize)) {
                    CapLimiter.recordShow(adInfo);
                } else {
                    try {
                        webAdView.initialized = false;
                        webAdView.unregisterLayoutListeners();
                        BaseWebView webView = webAdView.getWebView();
                        String placementId = webAdView.getPid();
                        BannerLayoutListener layoutObserver = new BannerLayoutListener(placementInfo, webView, placementId, webAdView);
                        // The new listener is both attached and kept in layoutWatcher, so the next
                        // unregisterLayoutListeners call can remove it.
                        webAdView.layoutWatcher.webView.addOnLayoutChangeListener(layoutObserver);
                        webAdView.layoutWatcher.layoutListener = layoutObserver;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // The ad size is converted to pixels against the application context.
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams(placementInfo.adSize.getWidthInPixels(ContextUtils.getApplication()), placementInfo.adSize.getHeightInPixels(ContextUtils.getApplication())));
                }
                userBanner = bannerView;
            }
        } catch (Throwable e) {
            // A failure while showing becomes error 206, and null is still returned.
            if (placementInfo.adView != null) {
                BannerErrorDispatcher.dispatchError(placementInfo.placementId, new GError(206, ErrorFormatter.format(e, new StringBuilder(String.format("Banner %1s show failed: ", placementInfo.placementId)))), listener);
            }
        }
        return userBanner;
    }

    public BannerAd(Context context, String placementId) {
        this.tag = placementId;
        init(context, placementId);
    }
}
