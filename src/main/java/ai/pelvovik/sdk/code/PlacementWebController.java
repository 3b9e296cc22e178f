/*
 * Drives one placement's web view. It builds the page URL from the placement config and loads it
 * on the UI thread. A status field is set to 0 by reload and reset, to 1 by onResume, and to 3 by
 * a matching load error. Resume and fragment events reach the page only after its script has
 * loaded, so onResume and setJsLoaded pass a pending resume between them through resumeReported.
 * Load errors schedule delayed retries, and closing reports the session end and a closed callback
 * chosen by ad type, once, guarded by closeHandled.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.common.DeviceIdsManager;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.common.util.log.SLog;
import ai.pelvovik.web.BaseWebController;
import ai.pelvovik.web.GJsBridge;
import ai.pelvovik.web.utils.WebUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlacementWebController extends BaseWebController {

    /**
     * Looked up by placement id at construction and may be null; reload and releaseResources
     * return early in that case.
     */
    public final AdPlacementInfo placementConfig;
    
    // Placement-specific fields
    public int retryCount = 0;
    public PermissionRequest2 activityHost;
    public boolean isDataLoaded = false;

    public final BannerViewHolder layoutWatcher;
    public final ActivityChromeClient chromeClient;
    public PendingAction placementListener;
    public String adSize;
    public CampaignRegistry.Campaign2 urlParams;
    public String pageTag;
    public boolean pendingLoad;
    public boolean useAltUrl;
    
    // Lifecycle state flags
    public boolean skipCloseCallback = false;
    /**
     * True once wv.resume has been sent for the current resume; onResume clears it when the script
     * is not loaded yet, so setJsLoaded sends it later.
     */
    public final AtomicBoolean resumeReported = new AtomicBoolean(false);
    /**
     * When true, setJsLoaded sends app.fragment as soon as the script loads and then clears it.
     */
    public final AtomicBoolean fragmentReported = new AtomicBoolean(false);
    public final AtomicBoolean closeHandled = new AtomicBoolean(false);
    public boolean initialized = false;
    public String token;

    /**
     * After the base close, finishes the hosting activity unless it asked to be kept, and
     * dismisses that activity's own controller.
     */
    @Override
    public void close() {
        super.close();
        PermissionRequest2 host = activityHost;
        if (host != null) {
            BaseWebActivityController activityController = (BaseWebActivityController) host;
            if (!activityController.keepActivity) {
                activityController.activity.finish();
                PlacementWebController webController = activityController.webController;
                if (webController != null) {
                    webController.dismiss();
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Status 1 marks the page as resumed; setJsLoaded checks it to decide whether a deferred
        // wv.resume is due.
        mStatus = 1;
        // Held weakly so the chrome client does not keep a finished activity alive.
        chromeClient.activityRef = new WeakReference<>(activity);
        AtomicBoolean reportFlag = resumeReported;
        boolean shouldReset = false;
        if (isJsLoaded) {
            WebUtils.reportWvEvent(this, "wv.resume");
            shouldReset = true;
        }
        reportFlag.set(shouldReset);
        
        String pid = mPid;
        ConcurrentHashMap<String, LongPair> sessions = ActivityDurationTracker.activeSessions;
        DevLog.logD("ʼʾʿ onResume pid: " + pid);
        // Starts a duration session with both times set to now, replacing any earlier entry for
        // the same id; reportClosed removes it.
        if (!TextUtils.isEmpty(pid)) {
            long now = SystemClock.elapsedRealtime();
            LongPair pair = new LongPair(now, now);
            ActivityDurationTracker.activeSessions.put(pid, pair);
        }
    }

    /**
     * Only a true value does work here. It resets the retry count, sends any deferred resume or
     * fragment event, clears back history on the UI thread, removes the host's loading view and
     * notifies the listener.
     */
    @Override
    public void setJsLoaded(boolean loaded) {
        super.setJsLoaded(loaded);
        if (loaded) {
            retryCount = 0;
            if (mStatus == 1 && !resumeReported.get()) {
                WebUtils.reportWvEvent(this, "wv.resume");
                resumeReported.set(true);
            }
            if (fragmentReported.get()) {
                WebUtils.reportWvEvent(this, "app.fragment");
                fragmentReported.set(false);
            }
            ThreadManager.getInstance().runOnUiThread(mWebView::clearHistory);
            PermissionRequest2 host = activityHost;
            if (host != null) {
                ((BaseWebActivityController) host).postRemoveLoadingView();
            }
            PendingAction listener = placementListener;
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    /**
     * Acts only when the failing URL has the same scheme, authority and path as the current URL;
     * query and fragment are ignored, and a URL that fails to parse counts as no match. A match
     * sets status 3, shows the close button, tells the host, schedules a retry and reports a
     * no-fill GError with the error code.
     */
    public void handleReceivedError(String errorUrl, int errorCode, String description) {
        DevLog.logW("GWebController onReceivedError failUrl: " + errorUrl + ", code: " + errorCode + ", msg: " + description);
        boolean schemeMatch = false;
        String currentUrl = this.mUrl;
        try {
            URI currentUri = new URI(currentUrl);
            URI errorUri = new URI(errorUrl);
            String currentScheme = currentUri.getScheme();
            String errorScheme = errorUri.getScheme();
            String currentAuthority = currentUri.getAuthority();
            String errorAuthority = errorUri.getAuthority();
            String currentPath = currentUri.getPath();
            String errorPath = errorUri.getPath();
            if (TextUtils.equals(currentScheme, errorScheme)) {
                if (TextUtils.equals(currentAuthority, errorAuthority)) {
                    if (TextUtils.equals(currentPath, errorPath)) {
                        schemeMatch = true;
                    }
                }
            }
        } catch (Exception e) {
            schemeMatch = false;
        }
        if (!schemeMatch) {
            return;
        }
        mStatus = 3;
        setCloseVisible(true);
        PermissionRequest2 host = activityHost;
        if (host != null) {
            ((BaseWebActivityController) host).onReceivedError(description);
        }
        scheduleRetry();
        PendingAction listener = placementListener;
        if (listener != null) {
            GError error = new GError(errorCode, String.format("Placement %1s load no fill: ", mPid) + description);
            listener.onFailed(error);
        }
    }

    /**
     * Starts from pageUrl when useAltUrl is set, otherwise from placementName, and writes the
     * result back to that field, so later calls start from the extended URL.
     */
    public final String buildLoadUrl() {
        String base = useAltUrl ? placementConfig.pageUrl : placementConfig.placementName;
        boolean hasDeviceId = false;
        try {
            // The query is decoded into pairs only to learn whether a non-empty did is already
            // present; a malformed URI is printed and treated as having none.
            String query = new URI(base).getQuery();
            if (!TextUtils.isEmpty(query)) {
                // A limit of -1 keeps trailing empty parts; a part with no '=' (char code 61) maps
                // its name to null.
                String[] parts = query.split("&", -1);
                HashMap<String, String> params = new HashMap<>();
                for (String part : parts) {
                    String key, value;
                    int eqIndex = part.indexOf(61);
                    if (eqIndex == -1) {
                        key = part;
                        value = null;
                    } else {
                        key = part.substring(0, eqIndex);
                        value = part.substring(eqIndex + 1);
                    }
                    try {
                        String decodedKey = URLDecoder.decode(key, "UTF-8");
                        String decodedValue = value == null ? null : URLDecoder.decode(value, "UTF-8");
                        params.put(decodedKey, decodedValue);
                    } catch (UnsupportedEncodingException ignored) {}
                }
                hasDeviceId = !TextUtils.isEmpty(params.get("did"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // did is added only when missing, when ad tracking is allowed and when DeviceIdsManager
        // returns a non-empty advertising id.
        if (!hasDeviceId && AdTrackingPolicy.isAdTrackingAllowed()) {
            Application app = ContextUtils.getApplication();
            String existingId = null;
            if (TextUtils.isEmpty(existingId)) {
                existingId = DeviceIdsManager.getInstance().getGaid(app);
            }
            if (!TextUtils.isEmpty(existingId)) {
                base = UrlUtils.appendQueryParam(base, "did", existingId);
            }
        }
        String sizeParam = adSize;
        if (!TextUtils.isEmpty(sizeParam)) {
            base = UrlUtils.appendQueryParam(base, "adsize", sizeParam);
        }
        if (useAltUrl) {
            placementConfig.pageUrl = base;
        } else {
            placementConfig.placementName = base;
        }
        return base;
    }

    /**
     * Returns to status 0 with the script and data flags cleared, and sends a reset_status event
     * carrying this controller.
     */
    public void resetStatus() {
        mStatus = 0;
        setJsLoaded(false);
        isDataLoaded = false;
        AdController.InstanceHolder.instance.sendEvent("reset_status", new Object[]{this});
    }

    /**
     * Wires the bridge web view client, a chrome client kept for onResume, a layout watcher on the
     * web view and a JS bridge for this placement. A config with status 1 gets a transparent web
     * view background.
     */
    public PlacementWebController(Context context, String placementId) {
        super(context, placementId);
        this.placementConfig = WebCacheHelper.Holder.INSTANCE.getWebConfig(placementId);
        setWebViewClient(new BridgeWebViewClient(this));
        this.chromeClient = new ActivityChromeClient();
        setWebChromeClient(chromeClient);
        this.layoutWatcher = new BannerViewHolder(getWebView());
        addJavascriptInterface(new GJsBridge(this, placementId));
        AdPlacementInfo config = placementConfig;
        if (config != null && config.getStatus() == 1) {
            mWebView.setBackgroundColor(0);
        }
    }

    /**
     * Removes the watcher's layout and scroll listeners and nulls them, so a second call does
     * nothing.
     */
    public void unregisterLayoutListeners() {
        BannerViewHolder holder = layoutWatcher;
        View.OnLayoutChangeListener layoutListener = holder.layoutListener;
        if (layoutListener != null) {
            holder.webView.removeOnLayoutChangeListener(layoutListener);
        }
        holder.layoutListener = null;
        ViewTreeObserver.OnScrollChangedListener scrollListener = holder.scrollListener;
        if (scrollListener != null) {
            ViewTreeObserver viewTreeObserver = holder.webView.getViewTreeObserver();
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
        }
        holder.scrollListener = null;
    }

    // Reloads after a growing delay, giving up after three attempts
    public final void scheduleRetry() {
        // Runs only while the last load was marked as a retry and the config height is 1. Delays
        // grow by 5 s per attempt (5 s, 10 s, then 15 s). The fourth call resets the count and
        // clears pendingLoad, and a successful script load also resets the count.
        if (pendingLoad && placementConfig.height == 1) {
            retryCount++;
            if (retryCount > 3) {
                retryCount = 0;
                pendingLoad = false;
                return;
            }
            ThreadManager.getInstance().runOnUiThreadDelayed(() -> reloadLastRequest(), retryCount * 5000L);
        }
    }

    private void reloadLastRequest() {
        // Passes the current pendingLoad, so a retried load can still be retried.
        reload(pendingLoad);
    }

    @Override
    public void dataLoaded() {
        super.dataLoaded();
        isDataLoaded = true;
    }

    @Override
    public void setCloseVisible(boolean visible) {
        super.setCloseVisible(visible);
        PermissionRequest2 host = activityHost;
        if (host != null) {
            ((BaseWebActivityController) host).refreshCloseButton();
        }
    }

    public boolean isErrorState() {
        return mStatus == 3;
    }

    public void reload(final boolean isRetry) {
        if (placementConfig == null) {
            return;
        }
        if (mStatus == 3) {
            mStatus = 0;
        }
        loadPlacementOnUi(isRetry);
    }

    public final void loadPlacementOnUi(boolean isRetry) {
        ThreadManager.getInstance().runOnUiThread(() -> loadPlacementInternal(isRetry));
    }

    public final void loadPlacementInternal(boolean isRetry) {
        try {
            String url = buildLoadUrl();
            String finalUrl = UrlBuilder.build(this.mPid, url, urlParams);
            loadUrl(finalUrl);
            // Set only after loadUrl returns, so a load that throws leaves pendingLoad unchanged.
            pendingLoad = isRetry;
        } catch (Exception e) {
            String errorMsg = StringConcat.concat("ʻʼʽʾʿˉ", " loadPlacementInternal error, placement id: ")
                    .append(placementConfig.sessionToken).toString();
            DevLog.logE(errorMsg, e);
        }
    }

    /**
     * Marks the placement inactive, then ends its duration session in order: pause, remove from
     * activeSessions, close. A failure there is logged and does not stop the closed report. adType
     * 0, 1 and 2 select the default, overlay and full report; any other type sends none.
     */
    public final void reportClosed() {
        AdController.InstanceHolder.instance.updatePlacementState(this.mPid, false);
        String pid = this.mPid;
        ConcurrentHashMap<String, LongPair> sessions = ActivityDurationTracker.activeSessions;
        if (!TextUtils.isEmpty(pid)) {
            try {
                String logMsg = "ʼʾʿ onActivityClose: " + pid + ", " + System.currentTimeMillis();
                DevLog.logD(logMsg);
                ActivityDurationTracker.onActivityPause(pid);
                ActivityDurationTracker.activeSessions.remove(pid);
                ActivityDurationTracker.onActivityClose(pid);
            } catch (Throwable err) {
                ErrorLogger.logError(err, new StringBuilder().append("ʼʾʿ")
                        .append(" report event play time error, pid: ").append(pid).append(", error: "));
            }
        }
        String pid2 = this.mPid;
        int adType = placementConfig.adType;
        SLog.logD("callbackClosed pid = " + pid2);
        if (adType != 0) {
            if (adType != 1) {
                if (adType == 2) {
                    BannerErrorDispatcher.reportClosedFull(pid2);
                }
            } else {
                BannerErrorDispatcher.reportClosedOverlay(pid2);
            }
        } else {
            BannerErrorDispatcher.reportClosedDefault(pid2);
        }
    }

    /**
     * The close work runs once. skipCloseCallback suppresses the closed report and the controller
     * reset, but the status is still reset and closeHandled is still set.
     */
    public void releaseResources() {
        if (closeHandled.get()) {
            return;
        }
        resetStatus();
        if (!skipCloseCallback) {
            if (placementConfig != null) {
                reportClosed();
                WebManager.InstanceHolder.instance.resetController(placementConfig, false);
            }
        }
        closeHandled.set(true);
    }

    public void dismiss() {
        releaseResources();
        if (closeHandled.get()) {
            return;
        }
        if (placementConfig != null) {
            reportClosed();
        }
        closeHandled.set(true);
    }
}
