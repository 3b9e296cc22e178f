/*
 * Runs the SDK's init: startInit hands fetchConfig to the shared executor, which posts the base
 * request fields, gzipped and encrypted, to the config endpoint and parses the answer with
 * parseConfig. On success it stores config, marks the SDK initialised, sets initState to 1 and
 * then notifies the ad controller and banner listeners; any failure resets initState to -1 and
 * reports a GError with code 102. The fields are volatile because the executor writes them while
 * other threads read them.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.Configuration;
import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.Gzip;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.http.HttpResponse;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.core.IAdvManager;


import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's init: its state (initState -1 not started, 0 in progress, 1 done), the SdkConfig the
 * server returned for the app key, and whether tracking details may go with requests.
 */
public class ActivityHost {
    public static final class ConfigHolder {
        public static final ActivityHost instance = new ActivityHost();
    }

    public volatile int initState = -1;
    public volatile boolean waitingForActivity;
    public volatile SdkConfig config;

    /** Stack traces and view ids go with requests only while ad tracking is allowed. */
    public boolean isEnabled() {
        return AdTrackingPolicy.isAdTrackingAllowed();
    }

    public void startInit() {
        // Cleared first so the activity listener does not start init again after it has been
        // started here.
        waitingForActivity = false;
        ExecutorManager.getInstance().execute(this::fetchConfig);
    }

    private void fetchConfig() {
        try {
            String url = Configuration.getHost().concat("/config?sdkv=").concat(BaseConstants.SDK_VERSION_NAME);
            HttpResponse response = RequestManager.getInstance().post(url, IAdvManager.getRequestHeader(),
                    IAdvManager.encrypt(Gzip.inGZip(IAdvManager.gsBaseRequestFields().toString().getBytes(BaseConstants.UTF_8))));
            // The body is parsed before the status check, so a non-JSON error page fails in the
            // catch with the parser's message instead of the status code.
            JSONObject body = response.getJSONObjectResponse();
            // Success needs both HTTP 200 and a "code" of 0 in the body; a missing code reads as
            // -1 and counts as failure.
            if (response.getCode() != 200 || body.optInt("code", -1) != 0) {
                onInitFailed(new GError(102, "Config error, cause request config failed: " + response.getCode()));
                return;
            }
            config = parseConfig(body.optJSONObject("data"));
            // State is set before the event and dispatch below, so listeners already see the SDK
            // as initialised.
            SdkState.initialized = true;
            initState = 1;
            AdController.InstanceHolder.instance.sendEvent("init_success", new Object[0]);
            BannerErrorDispatcher.dispatchInitSuccess();
        } catch (Throwable e) {
            onInitFailed(new GError(102, "Config error, cause " + e.getMessage()));
        }
    }

    private void onInitFailed(GError error) {
        DevLog.logW("init failed: " + error);
        initState = -1;
        BannerErrorDispatcher.dispatchInitFailed(error);
    }

    /** {"endpoint":..., "retry":..., "timeout":..., "cache":..., "blocked":[...], "placements":[...]} */
    public static SdkConfig parseConfig(JSONObject data) {
        SdkConfig.SdkConfigBuilder builder = new SdkConfig.SdkConfigBuilder();
        // Null data gives a config holding only the builder's defaults.
        if (data == null) {
            return new SdkConfig(builder);
        }
        // Missing keys give null for the endpoint and 0 for the numbers, e.g. {"retry":3} yields
        // retryCount 3 with timeout and cache 0.
        builder.endpointUrl = data.optString("endpoint", null);
        builder.retryCount = data.optInt("retry");
        builder.timeoutSeconds = data.optInt("timeout");
        builder.cacheSize = data.optInt("cache");
        builder.extraParams = data.optJSONObject("extra");
        JSONArray blocked = data.optJSONArray("blocked");
        for (int i = 0; blocked != null && i < blocked.length(); i++) {
            builder.blockedKeys.add(blocked.optString(i));
        }
        JSONArray placements = data.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONObject p = placements.optJSONObject(i);
            if (p == null) {
                continue;
            }
            AdPlacementInfo info = new AdPlacementInfo();
            info.sessionToken = p.optString("id");
            info.priority = p.optInt("interval");
            info.adType = p.optInt("type");
            info.status = p.optInt("status");
            info.pageUrl = p.optString("url", null);
            info.placementName = p.optString("url", null);
            info.width = p.optInt("showCap");
            info.loadCount = p.optInt("capHours");
            info.height = p.optInt("retry");
            info.closeVisible = p.optBoolean("closeVisible");
            JSONObject placementJson = p.optJSONObject("placement");
            // A missing placement object becomes "{}", while a missing campaign stays null.
            info.placementJson = placementJson == null ? "{}" : placementJson.toString();
            JSONObject campaign = p.optJSONObject("campaign");
            info.campaignJson = campaign == null ? null : campaign.toString();
            // Placements are keyed by their "id"; a repeated id replaces the earlier entry, and a
            // missing id gives the key "".
            builder.headers.put(info.sessionToken, info);
        }
        return new SdkConfig(builder);
    }

}
