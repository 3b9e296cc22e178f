/*
 * Chooses and hosts the page for the secondary web screen. parseIntent reads the placement, a URL
 * and a page id from the intent. loadWebView then either borrows the page GSecWebManager keeps
 * under that id or builds a new PlacementWebController. destroyOnExit records which case applies,
 * and is false for a borrowed page.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.web.GSecWebManager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The page GSecActivity shows: one a placement's page opened (its "Url"), or a page loaded ahead
 * by GSecWebManager (its "wvId"), which stays alive after the activity closes.
 */
public class SecViewController extends BaseWebActivityController {
    public boolean destroyOnExit = true;
    public String url;
    public String webViewId;

    public SecViewController(Activity activity, boolean keepActivity) {
        super(activity, keepActivity);
    }

    public void parseIntent(Intent intent) {
        initFromIntent(intent);
        url = intent.getStringExtra("Url");
        webViewId = intent.getStringExtra("wvId");
    }

    @Override
    public void loadWebView() {
        // A page id takes precedence over a URL; if the manager has no page for that id,
        // webController stays null and no host is set.
        if (!TextUtils.isEmpty(webViewId)) {
            webController = GSecWebManager.getInstance().getController(webViewId);
            destroyOnExit = false;
        } else {
            webController = new PlacementWebController(activity, placementId);
            destroyOnExit = true;
            // A new page opens the given URL, or, with no URL, reloads the placement's own page.
            if (!TextUtils.isEmpty(url)) {
                webController.loadUrl(url);
            } else {
                webController.reload(false);
            }
        }
        if (webController != null) {
            webController.activityHost = this;
        }
    }

    @Override
    public void onWebViewReady() {
        webController.setCloseVisible(closeVisible || webController.isCloseVisible());
    }

    @Override
    public void setLoading(boolean loading) {
        if (container == null) {
            return;
        }
        if (loading) {
            if (loadingView != null) {
                container.removeView(loadingView);
            }
            loadingView = new ProgressBar(activity);
            container.addView(loadingView);
            if (webController != null) {
                webController.reload(false);
            }
        } else if (loadingView != null) {
            container.removeView(loadingView);
            loadingView = null;
        }
    }

    @Override
    public void showError(String error) {
        DevLog.logW("SecViewController error: " + error);
        // Only the spinner is hidden; unlike the full-screen presenter, no failure is reported to
        // a listener.
        if (container != null && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
