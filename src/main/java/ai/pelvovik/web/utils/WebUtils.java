/*
 * Wraps a result in a JSON answer, builds a script string around it and runs that script on the UI
 * thread in the controller's WebView. invokeSuccess and invokeFailed both go through callback,
 * which drops the answer when there is no callback id. Every path ends in evaluateJavascript.
 */
package ai.pelvovik.web.utils;

import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.web.BaseWebController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers and events sent from the SDK to a page's script: window.sdkCallback(id, answer) for a
 * call's result ({"code":0,"data":...} or {"code":1}), window.sdkEvent(name) for an event.
 */
public final class WebUtils {
    private WebUtils() {
    }

    public static void invokeSuccess(BaseWebController controller, String callbackId, Object data) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", 0);
            // A null data becomes JSONObject.NULL, so the page receives "data":null. Putting a
            // plain null would remove the key instead.
            answer.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException ignored) {
        }
        callback(controller, callbackId, answer);
    }

    public static void invokeFailed(BaseWebController controller, String callbackId) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", 1);
        } catch (JSONException ignored) {
        }
        callback(controller, callbackId, answer);
    }

    public static void reportWvEvent(BaseWebController controller, String event) {
        // JSONObject.quote turns the name into a quoted, escaped JS string literal. The leading
        // window.sdkEvent && check stops a page that lacks the hook from throwing.
        evaluateJavascript(controller, "window.sdkEvent && window.sdkEvent(" + JSONObject.quote(event) + ")");
    }

    public static void evaluateJavascript(BaseWebController controller, String js) {
        if (controller == null || !controller.available()) {
            return;
        }
        ThreadManager.getInstance().runOnUiThread(() -> controller.getWebView().evaluateJavascript(js, null));
    }

    private static void callback(BaseWebController controller, String callbackId, JSONObject answer) {
        // With a null or empty id, nothing is sent to the page.
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        evaluateJavascript(controller, "window.sdkCallback && window.sdkCallback("
                + JSONObject.quote(callbackId) + "," + answer + ")");
    }
}
