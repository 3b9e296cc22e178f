/*
 * Drives the web page of a full-screen placement on top of BaseWebActivityController. parseIntent
 * or initViews set it up, and loadWebView picks the page. setLoading shows a spinner and reloads,
 * showError reports to the dispatcher that matches the placement type, and destroy clears the
 * views and releases the page. The chosen PlacementWebController is shared with WebManager, so a
 * page built here is reused by the next load of the same placement.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.common.util.log.DevLog;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

/**
 * The page of a full-screen placement (interstitial, offer wall, user center) in GWebActivity or
 * GWebFragment: the page WebManager loaded ahead, else a new one.
 */
public class RewardWebPresenter extends BaseWebActivityController {
    public RewardWebPresenter(Activity activity, boolean keepActivity) {
        super(activity, keepActivity);
    }

    public void parseIntent(Intent intent) {
        initFromIntent(intent);
    }

    /** For a fragment: the container and placement are already set. */
    public void initViews() {
        applyPlacementConfig();
    }

    @Override
    public void loadWebView() {
        // A page WebManager already holds is reused only while available(); otherwise a new
        // controller replaces it in the map under the placement id and starts loading.
        webController = WebManager.InstanceHolder.instance.getController(placementId);
        if (webController == null || !webController.available()) {
            webController = new PlacementWebController(activity, placementId);
            WebManager.InstanceHolder.instance.controllers.put(placementId, webController);
            webController.reload(false);
        }
        // Set in both cases so the page reports back to this presenter; destroy clears it again.
        webController.activityHost = this;
    }

    @Override
    public void onWebViewReady() {
        // The close button shows if either this screen or the page asks for it.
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
        DevLog.logW("RewardWebPresenter error: " + error);
        GError gError = new GError(303, String.format("Placement %1s show failed: ", placementId) + error);
        // Type 1 reports an offer wall failure, type 2 a user center failure, and any other value
        // an interstitial failure; the error code is 303 in each case.
        if (placementType == 1) {
            BannerErrorDispatcher.dispatchOfferWallShowFailed(placementId, gError);
        } else if (placementType == 2) {
            BannerErrorDispatcher.dispatchUserCenterShowFailed(placementId, gError);
        } else {
            BannerErrorDispatcher.dispatchInterstitialShowFailed(placementId, gError);
        }
    }

    /** The page is let go: it closes (reporting the close) and must load again. */
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
        }
        if (webController != null) {
            webController.activityHost = null;
            webController.releaseResources();
        }
    }
}
