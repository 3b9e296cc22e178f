/*
 * Builds event objects tagged "sdk" with an event id and optional "data". report sends them from
 * the executor, each merged into a copy of the base request fields with "pid" and "event". The
 * body is gzipped and encrypted like an ad request and posted to the host's /event path. Send
 * failures are only logged at debug level, and the response is ignored.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.AdSize;
import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.Configuration;
import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.Gzip;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.core.IAdvManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's event log: each event ({"tag","eid","data"}) of a placement is posted to the server in
 * the background. Nothing is sent before init has brought the config.
 */
public final class EventReporter {
    private EventReporter() {
    }

    /**
     * Returns null when a put fails, and report drops a null event.
     */
    public static JSONObject create(String eventId) {
        JSONObject event = new JSONObject();
        try {
            event.put("tag", "sdk");
            event.put("eid", eventId);
        } catch (JSONException e) {
            return null;
        }
        return event;
    }

    public static void report(String placementId, String action) {
        report(placementId, create(action));
    }

    public static void reportEvent(String placementId, String action) {
        report(placementId, action);
    }

    public static void reportLoad(String placementId, AdSize adSize) {
        // The "data" object with adsize is attached only when the size is valid; otherwise the
        // event carries only tag and eid.
        JSONObject event = create("loadBanner");
        if (event != null && AdSize.isValidAdSize(adSize)) {
            try {
                event.put("data", new JSONObject().put("adsize", adSize.format()));
            } catch (JSONException ignored) {
            }
        }
        report(placementId, event);
    }

    public static void report(String placementId, JSONObject event) {
        // The config is checked when the event is reported, not when it is sent. An event reported
        // before init is dropped, not queued.
        if (event == null || ActivityHost.ConfigHolder.instance.config == null) {
            return;
        }
        ExecutorManager.getInstance().execute(() -> {
            try {
                // getBaseRequestFields returns a fresh copy, so adding pid and event here leaves
                // the cache unchanged.
                JSONObject body = DeviceInfoProvider.getBaseRequestFields();
                body.put("pid", placementId);
                body.put("event", event);
                String url = Configuration.getHost().concat("/event?sdkv=").concat(BaseConstants.SDK_VERSION_NAME);
                RequestManager.getInstance().post(url, DeviceInfoProvider.getRequestHeader(),
                        IAdvManager.encrypt(Gzip.inGZip(body.toString().getBytes(BaseConstants.UTF_8))));
            } catch (Throwable e) {
                DevLog.logD("report event failed: " + e.getMessage());
            }
        });
    }
}
