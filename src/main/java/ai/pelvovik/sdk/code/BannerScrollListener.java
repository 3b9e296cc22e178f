/*
 * Watches scrolling for a banner web view and reports the ad view once it is visible enough. On
 * each scroll change it asks BannerPresenter.isVisibleEnough. On the first positive answer it
 * unregisters itself from the view tree observer of the controller's watched web view and calls
 * BannerPresenter.reportAdView. While the banner stays invisible it only logs.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

public class BannerScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final BannerPresenter placement;
    public final WebView webView;
    public final String placementId;
    public final PlacementWebController banner;

    public BannerScrollListener(BannerPresenter bannerPlacement, WebView adView, String pid, PlacementWebController webAdView) {
        this.placement = bannerPlacement;
        this.webView = adView;
        this.placementId = pid;
        this.banner = webAdView;
    }

    @Override
    public void onScrollChanged() {
        try {
            if (BannerPresenter.isVisibleEnough(placement, webView, placementId)) {
                DevLog.logD(placement.logTag + "OnScrollChangedListener banner: " + placementId + ", size: " + placement.adSize + ", visible, remove listener");
                // Removed before reporting, so later scroll events under this registration cannot
                // report the same view twice.
                banner.layoutWatcher.webView.getViewTreeObserver().removeOnScrollChangedListener(this);
                // Any throwable from the check or the report is swallowed, so it never propagates
                // into the view tree's scroll dispatch.
                BannerPresenter.reportAdView(placement, banner);
            } else {
                DevLog.logD(placement.logTag + "OnScrollChangedListener banner: " + placementId + ", size: " + placement.adSize + ", invisible");
            }
        } catch (Throwable ignore) {
        }
    }
}
