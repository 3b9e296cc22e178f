/*
 * Wraps one WebView tied to a placement id, tracks a numeric lifecycle status and forwards page
 * events to an optional BaseJsCallback. Callers attach a BaseJsBridge, set the callback, then call
 * loadUrl. Once setJsLoaded(true) has been called, onPause, onResume and onBackPressed report web
 * view events through WebUtils. destroy() marks the controller unusable, and available() checks
 * that mark.
 */
package ai.pelvovik.web;

import ai.pelvovik.sdk.code.CloseControlCallback;
import ai.pelvovik.web.utils.WebUtils;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

@Keep
public class BaseWebController {
    private boolean isCloseBtnVisible = true;
    public final BaseWebView mWebView;
    private BaseJsCallback mJsCallback;

    public final String mPid;
    /**
     * Status values set here: 0 after construction, 1 after onResume, 2 after onPause and 4 once
     * destroy() has run; available() treats only 4 as unusable.
     */
    public int mStatus = 0;

    public String mUrl;
    public boolean isJsLoaded = false;

    public BaseWebController(Context context, String pid) {
        this.mWebView = new BaseWebView(context);
        this.mPid = pid;
    }

    public void addJavascriptInterface(BaseJsBridge baseJsBridge) {
        // Page script sees the bridge under the global name "sdk"; injected objects only appear to
        // script after the page is next loaded.
        mWebView.addJavascriptInterface(baseJsBridge, "sdk");

    }

    public boolean available() {
        return mWebView != null && mStatus != 4;
    }

    public void close() {
        if (mJsCallback != null) {
            mJsCallback.close();
        }
    }

    public void dataLoaded() {
        if (mJsCallback != null) {
            mJsCallback.ready();
        }
    }

    public void destroy() {
        try {
            // The status is set first so available() reports false even if tearing down the view
            // throws; clients are cleared before destroy() so no further page callbacks reach
            // them.
            mStatus = 4;
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
        } catch (Throwable t) {
            //ignore
        }
    }

    public String getPid() {
        return mPid;
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    public boolean isCloseVisible() {
        return isCloseBtnVisible;
    }

    public void loadUrl(String url) {
        this.mUrl = url;
        mWebView.loadUrl(url);
    }

    public void onBackPressed() {
        // Events are reported only after the page script has loaded; before that, back presses,
        // pauses and resumes are ignored and mStatus stays unchanged.
        if (isJsLoaded) {
            WebUtils.reportWvEvent(this, "wv.onBackPress");
        }
    }

    public void onPause(Activity activity) {
        if (isJsLoaded) {
            mStatus = 2;
            WebUtils.reportWvEvent(this, "wv.pause");
        }
    }

    public void onResume(Activity activity) {
        if (isJsLoaded) {
            mStatus = 1;
            WebUtils.reportWvEvent(this, "wv.resume");
        }
    }

    public void setCloseVisible(boolean visible) {
        // The flag is stored even when no callback is set or the callback cannot control the
        // button, so isCloseVisible() still returns the latest value.
        isCloseBtnVisible = visible;
        BaseJsCallback baseJsCallback = mJsCallback;
        if (baseJsCallback instanceof CloseControlCallback) {
            ((CloseControlCallback) baseJsCallback).setCloseVisible(isCloseBtnVisible);
        }
    }

    public void setJsCallback(BaseJsCallback baseJsCallback) {
        this.mJsCallback = baseJsCallback;
    }

    public void setJsLoaded(boolean jsLoaded) {
        this.isJsLoaded = jsLoaded;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        mWebView.setWebChromeClient(webChromeClient);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        mWebView.setWebViewClient(webViewClient);
    }
}
