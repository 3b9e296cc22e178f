/*
 * Drives a single banner placement from the ad request to its web view. loadAdAsync captures an
 * optional call-site stack trace and runs loadAd on an executor, and loadAd requests the ad and
 * checks the reply. handleResponse stores the parsed campaign and merges any "pcr" creative into
 * the placement JSON, then loadBanner runs on the UI thread to feed campaign and size into a
 * lazily created PlacementWebController. The controller's listener reports back through
 * onBannerReady and onBannerFailed. reportAdView sends the "baView" show event once per
 * controller, and destroy tears the controller down on the UI thread.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.AdSize;
import ai.pelvovik.GError;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.http.HttpResponse;
import ai.pelvovik.common.util.log.DevLog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerPresenter  {

    public final Context context;
    /**
     * Holds the campaign parsed from the last ad response. loadAd and destroy reset it to null,
     * and loadBanner passes it to the web controller as its URL parameters.
     */
    public CampaignRegistry.Campaign2 campaign;
    public final String placementId;
    public AdSize adSize;
    public BannerWebAd adView;
    public final String logTag;
    public PlacementWebController webController;
    /**
     * Set by onBannerReady and cleared by onBannerFailed and destroy, so it reflects only the most
     * recent load outcome.
     */
    public boolean bannerReady = false;

    /**
     * Runs on the executor thread from loadAd. It always ends by recording the load with
     * CapLimiter and scheduling loadBanner on the UI thread, even when campaign parsing or the
     * "pcr" merge throws, because both steps catch their own errors.
     */
    public void handleResponse(AdPlacementInfo info, HttpResponse response) {
        if (!TextUtils.isEmpty(info.sessionToken) && !TextUtils.isEmpty(response.getStringResponse())) {
            try {
                String body = response.getStringResponse();

                CampaignRegistry.Campaign2 parsed;
                if (TextUtils.isEmpty(body)) {
                    parsed = null;
                } else {
                    JSONObject campaignJson = new JSONObject(body);
                    parsed = CampaignRegistry.Campaign2.fromJson(campaignJson);
                }

                this.campaign = parsed;
                if (this.campaign != null) {
                    DevLog.logD("Campaign added successfully: " + info.sessionToken + ", campaign: " + this.campaign);
                }
            } catch (Throwable e) {
                ErrorLogger.log(e, (new StringBuilder()).append("addCampaign failed: ").append(info.sessionToken).append(", error: "));
            }
        }

        if (response != null) {
            try {
                // A "pcr" object in the response body is written into the placement's "crs" array,
                // so the next loadAd reads its "id" as the creative id.
                JSONObject pcr = response.getJSONObjectResponse().optJSONObject("pcr");
                if (pcr != null && !TextUtils.isEmpty(pcr.toString())) {
                    JSONObject jsonObject = new JSONObject(info.placementJson);
                    JSONArray jSONArray =jsonObject.optJSONArray("crs");

                    if(jSONArray != null){
                        // JSONArray.put with an index replaces the element at that slot, so an
                        // existing first creative is overwritten rather than shifted back.
                        jSONArray.put(0,pcr);
                    }else {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(pcr);
                        jsonObject.put("crs", jsonArray);
                    }
                    info.placementJson = jsonObject.toString();
                }
            } catch (Exception e) {
            }
        }
        CapLimiter.recordLoad(info.sessionToken);

        this.loadOnUiThread();
    }

    /**
     * The creative id sent with the request comes from the first "crs" entry of the placement
     * JSON. If that JSON is unparseable or has no entries, the id stays 0. Any throw from the
     * request path is reported as error 204 through onBannerFailed.
     */
    private void loadAd(AdPlacementInfo info,StackTraceElement[] autoTrackTrace) {
        try {
            // The previous campaign is dropped before requesting, so a failed load never leaves a
            // stale campaign for loadBanner.
            this.campaign = null;
            int creativeId = 0;
            if (this.adSize != null) {
                this.adSize.resize();
            }


            try {
                JSONObject jSONObject = new JSONObject(info.placementJson);
                JSONArray jSONArray = jSONObject.optJSONArray("crs");
                if (jSONArray != null && jSONArray.length() > 0) {
                    creativeId = jSONArray.optJSONObject(0).optInt("id");
                }
            } catch (Exception e) {
                creativeId = 0;
            }

            String trackStackTrace = StackTraceFormatter.format(autoTrackTrace);

            HttpResponse response = DeviceInfoProvider.requestAd(this.placementId, this.adSize, creativeId, trackStackTrace);


            // A non-null error from checkResponse stops the flow here, so handleResponse and
            // loadBanner run only for accepted responses.
            GError error = DeviceInfoProvider.checkResponse(this.placementId, response);
            if (error != null) {
                this.onBannerFailed(error);
            } else {
                this.handleResponse(info, response);
            }
        } catch (Throwable e) {
            this.onBannerFailed(new GError(204, ErrorFormatter.format(e, (new StringBuilder()).append(String.format("Placement %1s load no fill: ", this.placementId)))));
        }

    }

    /**
     * Clears campaign and ready state on the calling thread, but releases the web controller on
     * the UI thread. An empty pid or a missing controller skips the release.
     */
    public void destroy(String pid) {
        try {
            DevLog.logD(this.logTag + "Banner AdView destroy, placementId: " + pid);
            this.campaign = null;
            this.bannerReady = false;
            if (!TextUtils.isEmpty(pid) && this.webController != null) {
                ThreadManager.getInstance().runOnUiThread(() -> {
                    this.destroyWebController(pid);
                });
            }
        } catch (Throwable e) {
            ErrorLogger.log(e, (new StringBuilder()).append("call destroyIcon failed: ").append(pid).append(", failed: "));
        }

    }

    public final void destroyWebController(String pid) {
        try {
            if (this.webController != null) {
                this.webController.initialized = false;
                this.webController.releaseResources();
            }
            PlacementWebController controller = this.webController;
            controller.activityHost = null;
            controller.placementListener = null;
            controller.destroy();
        } catch (Exception e) {
            DevLog.logW("call destroy icon: " + pid + ", failed: " + e.getMessage());
        } finally {
            // Clearing the field in finally means the next getWebController call builds a fresh
            // controller even if teardown threw.
            this.webController = null;
        }
    }

    /**
     * The stack trace has to be captured here on the caller's thread, before the hop to the
     * executor, because a trace taken inside the task would show only executor frames.
     */
    public final void loadAdAsync(final AdPlacementInfo info) {

        StackTraceElement[] autoTrackTrace = null;
        if(ActivityHost.ConfigHolder.instance.isEnabled()){
            autoTrackTrace = Thread.currentThread().getStackTrace();
        }

        final StackTraceElement[] finalAutoTrackTrace = autoTrackTrace;
        ExecutorManager.getInstance().execute(() -> {
            this.loadAd(info,finalAutoTrackTrace);
        });
    }
    /**
     * Creates the controller only once per presenter, until destroyWebController clears it. If
     * construction throws, the error is logged and null is returned.
     */
    public final PlacementWebController getWebController(Context ctx) {
        if (this.webController == null) {
            try {
                this.webController = new PlacementWebController(ctx, this.placementId);
                this.webController.useAltUrl = true;
                // The listener routes controller events into this presenter. Clicks go to the ad
                // view's listener only while adView is set.
                this.webController.placementListener = new PendingAction() {
                    public void onClicked() {
                        DevLog.logD(BannerPresenter.this.logTag + "Banner AdView onClicked, placementId: " + BannerPresenter.this.placementId);
                        if (BannerPresenter.this.adView != null) {
                            BannerErrorDispatcher.reportClick(BannerPresenter.this.placementId, BannerPresenter.this.adView.getListener());
                        }
                    }

                    public void onLoaded() {
                        BannerPresenter.this.onBannerReady();
                    }

                    public void onFailed(GError error) {
                        BannerPresenter.this.onBannerFailed(error);
                    }
                };
            } catch (Throwable e) {
                ErrorLogger.log(e, (new StringBuilder()).append(this.logTag).append("GWebController create error: "));
            }
        }

        return this.webController;
    }

    public final void loadOnUiThread() {
        ThreadManager.getInstance().runOnUiThread(this::loadBanner);
    }

    /**
     * Must run on the UI thread, which is why handleResponse reaches it through loadOnUiThread. An
     * invalid or null adSize is sent as an empty size string.
     */
    public final void loadBanner() {
        try {
            PlacementWebController controller = this.getWebController(this.context);
            String sizeText = AdSize.isValidAdSize(this.adSize) ? this.adSize.format() : "";
            this.webController.urlParams = this.campaign;
            this.webController.adSize = sizeText;
            controller.reload(false);
        } catch (Throwable e) {
            DevLog.logW(this.logTag + "Banner AdView load failed: " + e.getMessage());
            this.onBannerFailed(new GError(204, ErrorFormatter.format(e, (new StringBuilder()).append(String.format("Placement %1s load no fill: ", this.placementId)))));
        }

    }

    /**
     * Notifies the ad view's listener only if an adView is attached. Otherwise only the flag
     * changes.
     */
    public final void onBannerReady() {
        DevLog.logD(this.logTag + "Banner AdView onBannerReady, placementId: " + this.placementId);
        this.bannerReady = true;
        if (this.adView != null) {
            BannerErrorDispatcher.reportReady(this.placementId, this.adView.getListener());
        }

    }

    public final void onBannerFailed(GError error) {
        DevLog.logD(this.logTag + "Banner AdView onBannerFailed, placementId: " + this.placementId + ", error: " + error);
        this.bannerReady = false;
        if (this.adView != null) {
            BannerErrorDispatcher.reportError(this.placementId, error, this.adView.getListener());
        }

    }

    /**
     * A view counts as visible enough when its on-screen rectangle covers at least 20% of its full
     * area. For example, a 320x50 view has a total area of 16000, so a visible strip of 320x10
     * (3200) just passes. If getGlobalVisibleRect returns false, the view counts as not visible.
     */
    public static boolean isVisibleEnough(BannerPresenter presenter, WebView webView, String scene) {
        boolean isVisibleEnough = false;
        Rect rect = new Rect();
        boolean visibleRect = webView.getGlobalVisibleRect(rect);
        if (visibleRect) {
            int visibleArea = rect.width() * rect.height();
            int totalArea = webView.getWidth() * webView.getHeight();
            DevLog.logD(presenter.logTag + "isVisibleEnough banner: " + scene + ", size: " + presenter.adSize + ", visibleArea: " + visibleArea + ", totalArea: " + totalArea);
            isVisibleEnough = visibleArea >= totalArea * 0.2;
        }

        return isVisibleEnough;
    }

    /**
     * Sends the "baView" show event and the show callback for the current campaign and size.
     */
    public static void reportAdView(BannerPresenter presenter, PlacementWebController controller) {

        if(controller == null){
            return;
        }


        // The controller's initialized flag doubles as a "shown already reported" marker. It is
        // set true only after a successful report and reset by destroyWebController, so a
        // controller's show event is sent at most once.
        if (controller.initialized) {
            return;
        }
        AdSize size = presenter.adSize;
        CampaignRegistry.Campaign2 currentCampaign = presenter.campaign;
        boolean isSuccess = false;
        try {
            String pid = controller.getPid();

            AdPlacementInfo placementInfo = null;
            if (!TextUtils.isEmpty(pid)) {
                SdkConfig config = ActivityHost.ConfigHolder.instance.config;

                Map<String, AdPlacementInfo> map;
                // A missing config or header map falls back to an empty map, so placementInfo
                // becomes null rather than throwing.
                if (config == null || (map = config.headers) == null) {
                    map = Collections.emptyMap();
                }

                placementInfo = (AdPlacementInfo) map.get(pid);
            }

            // Records the show with CapLimiter before the event is built. This happens even when
            // no placement info was found for the pid.
            CapLimiter.recordShow(placementInfo);

            JSONObject data = new JSONObject();
            if (AdSize.isValidAdSize(size)) {
                data.put("adsize", size.format());
            }

            if (currentCampaign != null) {
                if (currentCampaign.tid > 0) {
                    data.put("tid", currentCampaign.tid);
                }

                if (currentCampaign.ptid > 0) {
                    data.put("ptid", currentCampaign.ptid);
                }
            }

            // A view id is attached only when tracking is enabled and the web view has a parent
            // whose id is non-zero.
            if (ActivityHost.ConfigHolder.instance.isEnabled()) {
                View webView = controller.getWebView();

                if(webView != null && webView.getParent() != null){
                    int viewId = ViewTracker.getViewId((ViewGroup) webView.getParent());
                    if (viewId != 0) {
                        data.put("vid", viewId);
                    }
                }

            }

            JSONObject event = EventReporter.create("baView");
            if (event != null) {
                try {
                    event.put("data", data);
                } catch (Exception ignored) {
                }
                EventReporter.report(pid, event);
            }

            isSuccess = true;
        } catch (Exception ignored) {
        }

        // If building or sending the event threw, the flag stays false, so a later call retries
        // the report.
        controller.initialized = isSuccess;

        // The publisher's show callback fires whether or not the event report succeeded.
        if (presenter.adView != null) {
            BannerErrorDispatcher.reportShow(controller.getPid(), presenter.adView.getListener());
        }

    }

    /**
     * The hashCode in the log tag tells apart presenters that share one placement id. A null
     * context falls back to the application context.
     */
    public BannerPresenter(Context ctx, String pid) {
        this.logTag = (new StringBuilder()).append("BannerPresenter ").append(this.hashCode()).append(" ").toString();
        this.placementId = pid;
        if (ctx == null) {
            ctx = ContextUtils.getApplication();
        }

        this.context = ctx;
        DevLog.logD(this.logTag + "Banner AdView init, placementId: " + this.placementId);
    }
}
