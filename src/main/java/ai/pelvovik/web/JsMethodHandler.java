package ai.pelvovik.web;

import org.json.JSONObject;

/** One method a page may call through the bridge: the page's params and its callback id. */
public interface JsMethodHandler {
    void handle(BaseWebController controller, JSONObject params, String callbackId);
}
