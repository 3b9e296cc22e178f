/*
 * Static handlers for calls coming from page JavaScript. Each one does its action on the web
 * controller or through the intent manager, then reports the outcome for `callbackId` with
 * `WebUtils.invokeSuccess` or `invokeFailed`. Parameters are read from the "param" key of the JSON
 * arguments.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.IntentManager;
import ai.pelvovik.web.BaseWebController;
import ai.pelvovik.web.activity.CustomWebViewActivity;
import ai.pelvovik.web.utils.WebUtils;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

public class JsActions {

    public static void close(BaseWebController webController, JSONObject params, String callbackId) {
        // Success is reported after `close` returns, so the page is answered even though it asked
        // to be closed.
        webController.close();
        WebUtils.invokeSuccess(webController, callbackId, null);
    }


    public static void onJsLoaded(BaseWebController webController, JSONObject params, String callbackId) {
        webController.setJsLoaded(true);
        WebUtils.invokeSuccess(webController, callbackId, null);
    }

    public static void updateCloseVisible(BaseWebController webController, JSONObject params, String callbackId) {
        // `optBoolean` returns false when "param" is missing or not a boolean, so a bad call hides
        // the close button rather than failing.
        boolean param = params.optBoolean("param");
        webController.setCloseVisible(param);
        WebUtils.invokeSuccess(webController, callbackId, null);
    }

    public static void openBrowser2(BaseWebController webController, JSONObject params, String callbackId) {
        // `optString` returns "" for a missing key, so the empty check below rejects both missing
        // and empty URLs.
        String url = params.optString("param");
        if (TextUtils.isEmpty(url)) {
            WebUtils.invokeFailed(webController, callbackId);
        } else {
            IntentManager.getInstance().openBrowser(url);
            WebUtils.invokeSuccess(webController, callbackId, null);
        }
    }

    public static void onDataLoaded(BaseWebController webController, JSONObject params, String callbackId) {
        webController.dataLoaded();
        WebUtils.invokeSuccess(webController, callbackId, null);
    }

    public static void openWebView2(BaseWebController webController, JSONObject params, String callbackId) {
        String urlParam = params.optString("param");
        if (TextUtils.isEmpty(urlParam)) {
            WebUtils.invokeFailed(webController, callbackId);
        } else {
            // The URL is opened in `CustomWebViewActivity`, not in an external browser.
            IntentManager.getInstance().openWebView(CustomWebViewActivity.class, urlParam);
            WebUtils.invokeSuccess(webController, callbackId, null);
        }
    }


    public static void openApp(BaseWebController webController, JSONObject params, String callbackId) {
        // The parameter is treated as a package name.
        String packageName = params.optString("param");
        if (TextUtils.isEmpty(packageName)) {
            WebUtils.invokeFailed(webController, callbackId);
        } else {
            Intent intent = IntentManager.getInstance().getAppOpenIntentByPackageName(ContextUtils.getApplication(), packageName);
            // Fails when no launch intent is available for that package.
            if (intent == null) {
                WebUtils.invokeFailed(webController, callbackId);
            } else {
                try {
                    ContextUtils.getApplication().startActivity(intent);
                    WebUtils.invokeSuccess(webController, callbackId, null);
                } catch (Throwable th) {
                    WebUtils.invokeFailed(webController, callbackId);
                }
            }
        }
    }

}
