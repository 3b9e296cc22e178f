/*
 * Decides once, on a banner web view's layout change, whether the banner can already count as
 * seen. If BannerPresenter judges it visible enough, the listener detaches and reports the
 * impression. Otherwise it detaches and hands off to a BannerScrollListener, which it registers on
 * the holder's web view tree observer and also stores in the holder.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.web.BaseWebView;

import android.view.View;
import android.webkit.WebView;

/**
 * 横幅广告静态化检测监听器
 */
public class BannerLayoutListener implements View.OnLayoutChangeListener {
    /**
     * These hold the banner state and the view checked for visibility; listeners are detached
     * from, and stored in, the holder reached through bannerView.
     */
    public final BannerPresenter banner;
    public final WebView webView;
    public final String placementId;
    public final PlacementWebController bannerView;

    public BannerLayoutListener(BannerPresenter bannerController, WebView myBannerView,
                         String placementId, PlacementWebController bannerView) {
        this.banner = bannerController;
        this.webView = myBannerView;
        this.placementId = placementId;
        this.bannerView = bannerView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom
            , int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            if (BannerPresenter.isVisibleEnough(this.banner, this.webView, placementId)) {
                //移除静态化检测监听器
                bannerView.layoutWatcher.webView.removeOnLayoutChangeListener(this);
                DevLog.logD(banner.logTag + "onLayoutChange banner: " + placementId + ", size: " + banner.adSize + ", visible, remove listener");
                //上报曝光
                BannerPresenter.reportAdView(this.banner, this.bannerView);
            } else {
                //不可见时改为监听滚动，等待可见
                DevLog.logD(banner.logTag + "onLayoutChange banner: " + placementId + ", size: " + banner.adSize
                        + ", invisible, remove LayoutChangeListener, add ScrollChangedListener");
                //移除静态化检测监听器
                bannerView.layoutWatcher.webView.removeOnLayoutChangeListener(this);
                //添加可见度变化监听器
                BaseWebView bannerWebView = bannerView.getWebView();
                String pid = bannerView.getPid();
                // The scroll listener is built from the controller's current web view and pid, not
                // from this listener's webView and placementId fields.
                BannerScrollListener scrollListener = new BannerScrollListener(banner, bannerWebView, pid, bannerView);
                BannerViewHolder holder = bannerView.layoutWatcher;
                holder.webView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                // The scroll listener is recorded in the holder, where it can later be found to
                // detach it.
                holder.scrollListener = scrollListener;
            }
        } catch (Throwable e) {
        }
    }
}
