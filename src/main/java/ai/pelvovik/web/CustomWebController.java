/*
 * Builds a controller with an empty pid and wires it up in one step: a BaseJsBridge pointing back
 * at this controller, the caller's callback and a CustomWebViewClient.
 */
package ai.pelvovik.web;

import ai.pelvovik.common.util.log.DevLog;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class CustomWebController extends BaseWebController {
    public CustomWebController(Context context, BaseJsCallback baseJsCallback) {
        super(context, "");
        BaseJsBridge baseJsBridge = new BaseJsBridge(this);
        setJsCallback(baseJsCallback);
        addJavascriptInterface(baseJsBridge);
        getWebView().setWebViewClient(new CustomWebViewClient());
    }

    public static CustomWebController newInstance(Context context, BaseJsCallback baseJsCallback) {
        // Any Throwable during construction, such as a failure creating the WebView, is logged and
        // turned into a null return, so callers have to check for null.
        try {
            return new CustomWebController(context, baseJsCallback);
        } catch (Throwable th) {
            DevLog.logW("CustomWebController newInstance error: " + th.getLocalizedMessage());
            return null;
        }
    }
}
