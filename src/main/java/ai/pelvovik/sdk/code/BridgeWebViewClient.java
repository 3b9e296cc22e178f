/*
 * Routes WebView navigation for a placement page. Schemes the WebView renders itself, and ordinary
 * web links, load in place. Custom-scheme, Play store and other non-web links go to native
 * handlers. Resource load errors go to the PlacementWebController before the default handling
 * runs.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.IntentManager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that reports load errors and hands non-web URLs to native handlers.
 */
public class BridgeWebViewClient extends WebViewClient {
    public final PlacementWebController listener;
    public BridgeWebViewClient(PlacementWebController listener) {
        this.listener = listener;
    }

    /**
     * This older overload only delegates to the default handling. The listener learns of errors
     * only through the request-based overload.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String failingUrl = request.getUrl().toString();
        int errorCode = error.getErrorCode();
        String description = error.getDescription().toString();
        if(listener != null) {
            listener.handleReceivedError(failingUrl, errorCode, description);
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean handled = false;
        String pid = listener.getPid();
        Uri uri = request.getUrl();
        if (pid != null && uri != null && uri.getScheme() != null) {
            String scheme = uri.getScheme().toLowerCase();
            boolean isValidWebView = isValidWebViewUrl(scheme);
            if (!isValidWebView) {
                try {
                    if (("nativebrowser".equals(scheme) || "nativewebview".equals(scheme))) {
                        final String url = uri.getQueryParameter("url");
                        if (!TextUtils.isEmpty(url)) {
                            if ("nativebrowser".equals(scheme)) {
                                IntentManager.getInstance().openBrowser(url);
                            } else {
                                IntentLauncher.launchGSecActivity(0, pid, url, null, null);
                            }
                            handled = true;
                        }
                    }
                    // A native scheme without a url parameter also reaches here. Since it is not
                    // http or https, it goes to openIntentByUri.
                    if (!handled) {
                        boolean openResult = false;
                        if ("play.google.com".equalsIgnoreCase(uri.getHost())) {
                            IntentManager.getInstance().openGooglePlay(uri);
                            openResult = true;
                        } else {
                            boolean isNotHttpWebView = !"http".equals(scheme) && !"https".equals(scheme);
                            if (isNotHttpWebView) {
                                IntentManager.getInstance().openIntentByUri(uri);
                                openResult = true;
                            }
                        }
                        handled = openResult;
                    }
                } catch (Exception e) {
                    // An exception from a handler leaves handled false, so the WebView then loads
                    // the link itself.
                    Log.w("\u02be\u02bf", "Error processing intent and APK", e);
                }
            }
        }
        return handled ? true : super.shouldOverrideUrlLoading(view, request);
    }

    private boolean isValidWebViewUrl(String scheme) {
        return scheme.equals("about") || scheme.equals("file") ||
                scheme.equals("blob") || scheme.equals("data") ||
                scheme.equals("javascript") || scheme.equals("chrome");
    }
}
