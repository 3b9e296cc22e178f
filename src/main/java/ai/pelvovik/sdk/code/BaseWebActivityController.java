/*
 * Hosts a web placement inside an activity: it reads the placement id, ad size and campaign from
 * the launching intent, builds a container, and asks a subclass to create the web controller.
 * `initFromIntent` must run before `initWebView`, because `initWebView` does nothing without a
 * container. When `keepActivity` is false, the controller adds a close button that starts hidden
 * and finishes the activity on errors and on close. Loading failures put a retry view over the
 * container, and the close button is shown once the web controller reports that closing is
 * allowed.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.notch.NotchScreenManager;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.ScreenUtils;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.web.BaseWebController;
import ai.pelvovik.web.view.CloseButton;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * @Description: open webActivity
 */
public abstract class BaseWebActivityController implements PermissionRequest2 {
    public Activity activity;
    public FrameLayout container = null;
    /**
     * When true the host activity is never finished by this class and no close button is added.
     */
    public final boolean keepActivity;
    public CloseButton closeButton;
    public PlacementWebController webController;
    public CampaignRegistry.Campaign2 campaign;
    public int placementType;
    public String placementId;
    public String adSizeFormat;
    /**
     * Starts from the placement config and is forced true once the close button appears or loading
     * fails.
     */
    public boolean closeVisible = false;
    public View loadingView;

    public BaseWebActivityController(Activity activity, boolean keepActivity) {
        this.activity = activity;
        this.keepActivity = keepActivity;
    }

    private void onRetryClick(View view) {
        // Retry only re-enters the loading state through the subclass; the failure view stays
        // until `postRemoveLoadingView` runs.
        setLoading(true);
    }

    private void removeLoadingView() {
        if (container != null && loadingView != null) {
            container.removeView(loadingView);
        }
    }

    public void initWebView() {
        try {
            // Guards against running before `initFromIntent` and against building the web view
            // twice.
            if (container == null || webController != null) {
                return;
            }
            // The subclass is expected to set `webController`; if it stays null, the else branch
            // reports that no web view is available.
            loadWebView();
            if (webController != null) {
                webController.urlParams = campaign;
                webController.adSize = adSizeFormat;
                // Loading is turned off before the web view is attached, so the subclass sees the
                // ready state before `onWebViewReady`.
                setLoading(false);
                attachWebView();
                onWebViewReady();
            } else {
                if (!keepActivity) {
                    activity.finish();
                }
                showError("Create webView failed, no webView is available");
            }
        } catch (Throwable th) {
            if (!keepActivity) {
                activity.finish();
            }
            showError(th.getMessage());
        }
    }

    public final void setupCloseButton() {
        if (webController == null) {
            return;
        }
        closeButton = new CloseButton(activity);
        // A 36dp square anchored top-end and pushed below the status bar with a top margin, so it
        // does not sit under the system icons.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dip2px(activity, 36.0F), ScreenUtils.dip2px(activity, 36.0F));
        params.gravity = Gravity.TOP | Gravity.END;
        params.topMargin = ScreenUtils.getStatusBarHeight(activity);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnCloseBtnClickListener(this::onCloseClicked);
        activity.addContentView(closeButton, params);
        // The button stays hidden until the delayed check finds that the web controller allows
        // closing.
        scheduleCloseCheck();
    }

    public void initFromIntent(Intent intent) {
        try {
            container = new FrameLayout(activity);
            NotchScreenManager.getInstance().setDisplayInNotch(activity);
            placementId = intent.getStringExtra("PlacementId");
            adSizeFormat = intent.getStringExtra("adSizeFormat");
            // Ignored unless it is a `Campaign2`, so a missing or wrong-typed extra leaves
            // `campaign` null.
            Serializable serializableExtra = intent.getSerializableExtra("campaign");
            if (serializableExtra instanceof CampaignRegistry.Campaign2) {
                campaign = (CampaignRegistry.Campaign2) serializableExtra;
            }
            // Runs after `placementId` is read, because the config lookup is keyed by it.
            applyPlacementConfig();
        } catch (Exception e) {
            if (!keepActivity) {
                activity.finish();
            }
            showError(e.getMessage());
        }
    }

    /**
     * Looks up the placement in the config's `headers` map, falling back to an empty map when the
     * config or map is absent.
     */
    public final void applyPlacementConfig() {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        String key = placementId;
        AdPlacementInfo placementInfo = null;
        if (!TextUtils.isEmpty(key)) {
            SdkConfig config = ActivityHost.ConfigHolder.instance.config;
            Map<String, AdPlacementInfo> map = config != null ? config.headers : null;
            if (map == null) {
                map = Collections.emptyMap();
            }
            placementInfo = map.get(key);
        }
        // An unknown placement gives type 0 and a close button that is not visible from the
        // config.
        placementType = placementInfo != null ? placementInfo.adType : 0;
        closeVisible = placementInfo != null && placementInfo.closeVisible;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the file chooser opened by the WebView
        if (requestCode == 10000002 && webController != null) {
            ActivityChromeClient chrome = webController.chromeClient;
            // Nothing is pending if the chrome client has no stored file callback.
            if (chrome == null || chrome.filePathCallback == null) {
                return;
            }
            Uri[] uriArr;
            try {
                uriArr = FileChooserHelper.parseResult(resultCode, data);
            } catch (Throwable th) {
                chrome.filePathCallback.onReceiveValue(null);
                chrome.filePathCallback = null;
                throw th;
            }
            chrome.filePathCallback.onReceiveValue(uriArr);
            // Clearing the callback keeps a later result from answering the same chooser request a
            // second time.
            chrome.filePathCallback = null;
        }
    }

    public abstract void loadWebView();

    public abstract void onWebViewReady();

    public final void attachWebView() {
        if (webController != null && webController.available()) {
            // A View can have only one parent, so the web view is detached from any earlier parent
            // before it is added here.
            if (webController.getWebView().getParent() != null) {
                ((ViewGroup) webController.getWebView().getParent()).removeView(webController.getWebView());
            }
            container.addView(webController.getWebView(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Only non-kept activities get a close button.
        if (!keepActivity) {
            setupCloseButton();
        }
    }

    public abstract void setLoading(boolean loading);

    public abstract void showError(String error);

    /**
     * In kept mode the click does nothing; otherwise the activity is finished before the web
     * controller is dismissed.
     */
    public void onCloseClicked() {
        if (!keepActivity) {
            activity.finish();
            if (webController != null) {
                webController.dismiss();
            }
        }
    }

    /**
     * Posted to the UI thread because this may be called from a web callback thread.
     */
    public void postRemoveLoadingView() {
        ThreadManager.getInstance().runOnUiThread(this::removeLoadingView);
    }

    public final void showLoadingFailed() {
        closeVisible = true;
        if (loadingView == null) {
            // Inflated once and reused; clicking it triggers `onRetryClick`.
            loadingView = LayoutInflater.from(activity).inflate(R.layout.uc_loading_failed_layout, container, false);
            loadingView.setOnClickListener(this::onRetryClick);
        }
        // Removing first avoids adding a view that already has a parent, and re-adding puts it
        // last, so it is drawn over the web view.
        container.removeView(loadingView);
        container.addView(loadingView);
    }

    public final void showLoadingFailedSafely() {
        // Skips the UI work when the activity is already destroyed, because the callback can
        // arrive after teardown.
        if (ContextUtils.isDestroyed(activity)) {
            return;
        }
        showLoadingFailed();
    }

    public void refreshCloseButton() {
        // Does nothing in kept mode, after teardown, or before the button and web controller
        // exist.
        if (keepActivity || ContextUtils.isDestroyed(activity) || webController == null || closeButton == null) {
            return;
        }
        ThreadManager.getInstance().runOnUiThread(this::updateCloseButton);
    }

    public void onReceivedError(String message) {
        DevLog.logW(StringConcat.concat("ʻ", " onReceivedError: ").append(placementId).append(", msg = ").append(message).toString());
        // The failure view is shown on the UI thread, since web errors may be reported from
        // another thread.
        ThreadManager.getInstance().runOnUiThread(this::showLoadingFailedSafely);
    }

    public final void scheduleCloseCheck() {
        View view = closeButton;
        if (view != null) {
            // Checks close visibility once, five seconds after the button is added; later changes
            // need `refreshCloseButton`.
            view.postDelayed(this::updateCloseButton, 5000L);
        }
    }

    public final void updateCloseButton() {
        BaseWebController controller = webController;
        if (controller == null || closeButton == null) {
            return;
        }
        // Showing the button also latches `closeVisible` to true, but hiding it leaves the flag
        // unchanged.
        if (controller.isCloseVisible()) {
            closeVisible = true;
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }
}
