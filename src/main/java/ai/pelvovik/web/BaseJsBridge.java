/*
 * Dispatches calls from page script to Java. call looks the method name up through findHandler and
 * reports failure to the page's callback at once when nothing matches. Otherwise it parses params
 * and runs the handler with the controller on the UI thread. Subclasses can override findHandler
 * to add methods.
 */
package ai.pelvovik.web;

import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.sdk.code.JsActions;
import ai.pelvovik.web.utils.WebUtils;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The object a page reaches as window.sdk: call(method, params, callbackId) runs the named method
 * on the UI thread. The base bridge knows the page actions of JsActions.
 */
public class BaseJsBridge {
    /**
     * Shared by every bridge and filled once in the static block; only read afterwards.
     */
    private static final Map<String, JsMethodHandler> BASE_METHODS = new HashMap<>();

    static {
        BASE_METHODS.put("close", JsActions::close);
        BASE_METHODS.put("jsLoaded", JsActions::onJsLoaded);
        BASE_METHODS.put("dataLoaded", JsActions::onDataLoaded);
        BASE_METHODS.put("closeVisible", JsActions::updateCloseVisible);
        BASE_METHODS.put("openBrowser", JsActions::openBrowser2);
        BASE_METHODS.put("openWebview", JsActions::openWebView2);
        BASE_METHODS.put("openApp", JsActions::openApp);
    }

    public final BaseWebController controller;

    public BaseJsBridge(BaseWebController controller) {
        this.controller = controller;
    }

    protected JsMethodHandler findHandler(String method) {
        return BASE_METHODS.get(method);
    }

    @JavascriptInterface
    public void call(String method, String params, String callbackId) {
        // The lookup runs on the thread that delivered the JavaScript call, before the hop to the
        // UI thread.
        JsMethodHandler handler = findHandler(method);
        if (handler == null) {
            WebUtils.invokeFailed(controller, callbackId);
            return;
        }
        ThreadManager.getInstance().runOnUiThread(() -> {
            try {
                // Null or empty params become an empty object; malformed JSON or a handler error
                // is caught, logged and answered as a failed call.
                JSONObject json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
                handler.handle(controller, json, callbackId);
            } catch (Throwable e) {
                DevLog.logW("js call " + method + " failed: " + e.getMessage());
                WebUtils.invokeFailed(controller, callbackId);
            }
        });
    }
}
