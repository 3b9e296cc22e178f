/*
 * Groups a banner web view with the layout and scroll listeners attached to it;
 * BannerLayoutListener stores its scroll listener here.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.web.BaseWebView;

import android.view.View;
import android.view.ViewTreeObserver;

public class BannerViewHolder {
    public View.OnLayoutChangeListener layoutListener;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;
    public final BaseWebView webView;
    public BannerViewHolder(BaseWebView webView) {
        this.webView = webView;
    }
}
