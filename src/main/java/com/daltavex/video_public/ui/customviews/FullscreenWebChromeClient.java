/*
 * The page's custom view comes in through onShowCustomView and leaves through onHideCustomView,
 * and the videoFullscreen flag links the two. Showing stores the page's view and WebView's
 * callback. Hiding restores the layouts, tells WebView the view is gone and clears both.
 * onBackPressed uses the same hide path, so the back key and the page leaving fullscreen end in
 * the same state. The fullscreen callback fires only after the layouts have been switched.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Chrome client that shows a web page's fullscreen video: the custom view the page asks to show
 * goes into videoLayout, which is made visible while nonVideoLayout is hidden, and the callback is
 * told when fullscreen starts and ends. The back key (onBackPressed) leaves fullscreen first.
 */
public class FullscreenWebChromeClient extends WebChromeClient {

    public interface FullscreenCallback {
        void onFullscreenChanged(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;

    private boolean videoFullscreen;
    private View customView;
    private CustomViewCallback customViewCallback;
    private FullscreenCallback fullscreenCallback;

    public FullscreenWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setFullscreenCallback(FullscreenCallback callback) {
        this.fullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // With no layout to host the view, the request is refused by telling WebView at once that
        // the view was hidden; no field changes and the fullscreen callback is not told.
        if (videoLayout == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        videoFullscreen = true;
        // When both parameters are the same view, hiding it would hide the video as well, so it
        // stays visible.
        if (nonVideoLayout != null && nonVideoLayout != videoLayout) {
            nonVideoLayout.setVisibility(View.INVISIBLE);
        }
        videoLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenCallback != null) {
            fullscreenCallback.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown returns here, so WebView's callback is never told twice and
        // the fullscreen callback does not get a second false.
        if (!videoFullscreen) {
            return;
        }
        videoFullscreen = false;
        if (videoLayout != null) {
            videoLayout.removeView(customView);
            videoLayout.setVisibility(View.INVISIBLE);
        }
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.VISIBLE);
        }
        if (customViewCallback != null) {
            // Tells WebView the custom view is gone; the reference is then dropped so a later hide
            // cannot call it again.
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        if (fullscreenCallback != null) {
            fullscreenCallback.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A supplied loading view is made visible and returned for WebView to show while the video
        // loads; without one the platform's default view is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * Leaves fullscreen when a video is shown; true when the back press was used for that.
     */
    public boolean onBackPressed() {
        if (videoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
