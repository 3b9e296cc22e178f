/*
 * Wraps a WebView in a compound layout with a toolbar, a thin progress bar, an optional spinner
 * and an error view, and feeds page and fullscreen-video events back into that chrome.
 * Construction inflates the layout and binds the views, but setupWithActivity must run before
 * loadUrl so that the settings, the web and chrome clients, the overflow popup and the saved
 * window state exist. CustomWebClient shows progress when a page starts, FullscreenChromeClient
 * scales and hides it and sets the title, and FullscreenListener moves the host window into and
 * out of fullscreen using state captured at setup. goBack offers a back press first to fullscreen
 * video, then to the popup, then to page history.
 */
package com.daltavex.video_public.ui.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.activity.SettingsActivity;

import app.media.AppPreferences;
import app.media.FeedbackIntents;
import app.media.NetworkUtils;

import java.net.URL;
import java.util.Locale;

public class CustomWebView extends RelativeLayout {

    // Bind resources
    @BindView(R.id.web_view)
    VideoEnabledWebView webView;

    @BindView(R.id.webview_toolbar)
    Toolbar toolbar;

    @BindView(R.id.video)
    ViewGroup videoView;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBackButton;

    @BindView(R.id.toolbar_arrow_left)
    View toolbarArrowLeft;

    @BindView(R.id.title)
    TextView toolbarTitle;

    @BindView(R.id.subtitle)
    TextView toolbarSubTitle;

    @BindView(R.id.webview_progress_bar)
    View progressBar;

    @BindView(R.id.spinner)
    ProgressBar progressSpinner;

    @BindView(R.id.spinner_container)
    FrameLayout progressSpinnerContainer;

    @BindView(R.id.progress_bar_container)
    View progressBarContainer;

    @BindView(R.id.error_view)
    CustomErrorView errorView;
    /**
     * Read from MainApplication in init; supplies the configured user agent template and whether
     * non-web links may be handed off outside the view.
     */
    AppPreferences appSettings;
    /**
     * Null until setupWithActivity, which is why goBack checks it before asking it to leave
     * fullscreen.
     */
    FullscreenWebChromeClient videoChromeClient;
    /**
     * Host activity stored by setupWithActivity; enterFullscreen and restoreOrientation return
     * early while it is null.
     */
    private Activity activity;
    /**
     * When true, showProgress and hideProgress also toggle the spinner container as well as the
     * thin bar.
     */
    private boolean showSpinner;
    /**
     * Sticky flag: while set, showToolbar will not bring the toolbar back, including after
     * fullscreen video ends.
     */
    private boolean toolbarHidden;
    /**
     * While set, setTitleText never shows a page title, though an empty title still hides the
     * title view.
     */
    private boolean titleHidden;
    private CustomTabFragment.CloseListener closeListener;
    private ListPopupWindow overflowPopup;
    /**
     * Window flags and decor system UI visibility captured by saveWindowState at setup and written
     * back by restoreOrientation when fullscreen ends.
     */
    private int savedWindowFlags;
    private int savedSystemUiVisibility;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Show the progress spinner
     */
    private void showProgress() {
        // The thin bar is shown only while the toolbar is visible; it starts at 5% width (scale
        // 0.05) so some progress shows before the first onProgressChanged call.
        if (toolbar.getVisibility() == VISIBLE) {
            progressBar.setScaleX(0.05f);
            progressBarContainer.setVisibility(VISIBLE);
        }
        if (showSpinner) {
            progressSpinnerContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Initialize the overflow popup window
     */
    private void createOverflowPopup() {
        overflowPopup = new ListPopupWindow(getContext());
        overflowPopup.setBackgroundDrawable(ActivityUtils.getDrawableSafe(getContext(), R.drawable.rounded_corner_card));

        //Create and set adapter
        OverflowMenuAdapter adapter = new OverflowMenuAdapter(getContext());
        overflowPopup.setAdapter(adapter);
        overflowPopup.setModal(true);
        overflowPopup.setWidth(AppUtils.toDensityPixels(220));
        overflowPopup.setHeight(LayoutParams.WRAP_CONTENT);
        overflowPopup.setDropDownGravity(Gravity.END);
    }

    /**
     * Setup the default configuration for the webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // If building the user agent throws, the exception is swallowed and the WebView keeps its
        // current user agent.
        try {
            webSettings.setUserAgentString(CustomWebView.buildUserAgent(appSettings));
        } catch (Exception ignored) {
        }
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        // With multiple windows supported, window.open calls and new-window links reach
        // FullscreenChromeClient.onCreateWindow instead of loading in place.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * Setup webview settings and configuration
     */
    private void setupWebView() {
        configureSettings();
        webView.setBackgroundColor(Color.WHITE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Consuming every long press, together with setLongClickable(false), suppresses the
        // WebView's default long-press handling such as text selection.
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setLongClickable(false);
    }

    /**
     * Set the title text in the toolbar
     *
     * @param title Title
     */
    private void setTitleText(String title) {
        // An empty or null title always hides the title view; a non-empty one is applied only
        // while titleHidden is false.
        if (TextUtils.isEmpty(title)) {
            toolbarTitle.setVisibility(GONE);
        } else if (!titleHidden) {
            toolbarTitle.setText(title);
            toolbarTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Must run before enterFullscreen so that restoreOrientation writes back the pre-fullscreen
     * values; setupWithActivity calls it as its last step.
     */
    private void saveWindowState(Activity activity) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Save the window flags
        savedWindowFlags = attrs.flags;
        // Save the current (default) system UI visibility
        savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    private static String getOldUserAgent() {
        try {
            // Fallback used by buildUserAgent when no user agent template is configured: the JVM
            // http.agent property with a fixed suffix appended.
            String userAgent = System.getProperty("http.agent") + ";Mobile;Android;video_shorts(v,728)";
            return userAgent;
        } catch (Exception ignored) {
        }
        return null;
    }

    private String extractHost(String url) {
        try {
            URL myUrl = new URL(url);
            return myUrl.getHost();
        } catch (Exception ignored) {
            return url;
        }
    }

    private boolean canGoBack(WebView webView) {
        return webView != null && webView.canGoBack();
    }

    private boolean canGoForward(WebView webView) {
        return webView != null && webView.canGoForward();
    }

    private void notifyClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Expands placeholders in the configured template, e.g. "{model} Android {release}" on a
     * device with model X1 and release 13 becomes "X1 Android 13"; {build} becomes Build/ plus
     * Build.ID, or nothing when Build.ID is empty. Each replace covers every occurrence of its
     * placeholder, and an empty template falls back to getOldUserAgent.
     */
    public static String buildUserAgent(AppPreferences appSettings) {
        String userAgent = appSettings.getConfigUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            return getOldUserAgent();
        }
        userAgent = userAgent.replace("{release}", Build.VERSION.RELEASE);
        userAgent = userAgent.replace("{model}", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
        userAgent = userAgent.replace("{build}", TextUtils.isEmpty(Build.ID) ? "" : "Build/" + Build.ID);
        userAgent = userAgent.replace("{app_version}", String.valueOf(728));
        return userAgent;
    }

    private void hideToolbar() {
        toolbar.setVisibility(GONE);
    }

    private void init() {
        // Inflating with attachToRoot true makes this view the parent of the layout, so
        // ButterKnife.bind can fill the @BindView fields by id; both steps must come before
        // bindListeners, which uses toolbarBackButton.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_web_view, this, true);
        ButterKnife.bind(this);
        appSettings = MainApplication.getSettings();
        bindListeners();
        toolbarHidden = false;
        titleHidden = false;
    }

    private void bindListeners() {
        toolbarBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });
    }

    private void hideProgress() {
        // Resets the bar to full scale before hiding it; the spinner is touched only when
        // showSpinner is set, mirroring showProgress.
        progressBar.setScaleX(1f);
        progressBarContainer.setVisibility(GONE);
        if (showSpinner) {
            progressSpinnerContainer.setVisibility(GONE);
        }
    }

    private void setSubtitle(String subTitle) {
        // No-op
    }

    private void setProgressScale(float value) {
        progressBar.setScaleX(value);
    }

    /**
     * Always requests portrait rather than whatever orientation was in effect before fullscreen,
     * then overwrites the window flags and system UI visibility with the values saved at setup.
     */
    public void restoreOrientation() {
        if (activity == null) return;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Restore the window flags
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags = savedWindowFlags;
        activity.getWindow().setAttributes(attrs);
        // Restore the system UI visibility
        activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
    }

    /**
     * Lets the sensor pick any rotation, adds fullscreen and keep-screen-on to the existing window
     * flags, and dims the system bars; restoreOrientation undoes all of this by overwriting the
     * flags with the saved value.
     */
    public void enterFullscreen() {
        if (activity == null) return;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public void showCloseIcon() {
        toolbarBackButton.setImageResource(R.drawable.ic_cross_black);
    }

    /**
     * Only hiding changes views: passing false clears the flag so that later titles show, but it
     * does not itself re-show the title or the arrow.
     */
    public void setTitleHidden(boolean titleHidden) {
        this.titleHidden = titleHidden;
        if (titleHidden) {
            toolbarTitle.setVisibility(GONE);
            toolbarArrowLeft.setVisibility(GONE);
            toolbarBackButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Respects setToolbarHidden, so a toolbar the caller hid stays gone after fullscreen exits.
     */
    public void showToolbar() {
        if (!toolbarHidden) {
            toolbar.setVisibility(VISIBLE);
        }
    }

    public boolean handleBackPressed() {
        return goBack();
    }

    /**
     * Passing false only clears the flag; the toolbar appears again only on the next showToolbar
     * call.
     */
    public void setToolbarHidden(boolean toolbarHidden) {
        this.toolbarHidden = toolbarHidden;
        if (toolbarHidden) {
            hideToolbar();
        }
    }

    /**
     * Only switches to black; passing false returns at once and leaves the current colours, so
     * this cannot revert to white.
     */
    public void setBackgroundBlack(boolean black) {
        if (!black) {
            return;
        }

        webView.setBackgroundColor(Color.BLACK);
        errorView.setBackgroundBlack(black);
        progressSpinnerContainer.setBackgroundColor(ActivityUtils.getColorSafe(getContext(), R.color.black));
    }

    public void setCloseListener(CustomTabFragment.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setShowSpinner(boolean showSpinner) {
        this.showSpinner = showSpinner;
    }

    /**
     * The generated CustomWebView_ViewBinding calls this through a debouncing click listener.
     */
    @OnClick(R.id.toolbar_arrow_left)
    void toolbarArrowLeft() {
        notifyClose();
    }

    /**
     * Call once before loadUrl: it configures the WebView, builds the popup and both clients, and
     * snapshots the window state used when leaving fullscreen.
     */
    public void setupWithActivity(Activity activity, int toolbarHeight) {
        this.activity = activity;

        // Internal setup
        setupWebView();
        createOverflowPopup();

        // toolbarHeight is in dp; the toolbar's layout params are replaced only when it is
        // positive and its pixel size differs from the dimen default, so passing 0 keeps the XML
        // height.
        if (toolbarHeight > 0 && AppUtils.toDensityPixels(toolbarHeight) != getResources().getDimensionPixelSize(R.dimen.webview_toolbar_height)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
            layoutParams.height = AppUtils.toDensityPixels(toolbarHeight);
            toolbar.setLayoutParams(layoutParams);
        }

        // Custom web view client
        webView.setWebViewClient(new CustomWebClient());

        // The WebView is passed both as the non-video layout and as the web view, videoView as the
        // video layout, and null as the loading view.
        videoChromeClient = new FullscreenChromeClient(webView, videoView, null, webView);
        videoChromeClient.setFullscreenCallback(new FullscreenListener());
        webView.setWebChromeClient(videoChromeClient);

        // Runs after the activity is stored, capturing the window state before any fullscreen
        // change.
        saveWindowState(activity);
    }

    public void loadUrl(final String url) {
        // Check if url is valid and network is available
        if (url == null || !URLUtil.isValidUrl(url) || !NetworkUtils.isNetworkAvailable(this.getContext())) {
            errorView.setVisibility(VISIBLE);
            webView.setVisibility(GONE);
            errorView.showError(R.drawable.ic_error, R.string.native_btn_text,
                    R.string.native_error_message_title, R.string.native_error_message_back);

            errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
                @Override
                public void onRetry() {
                    loadUrl(url);
                }
            });
            return;
        } else {
            // Valid url and connection so able to load page
            webView.loadUrl(url);
            errorView.setVisibility(GONE);
            webView.setVisibility(VISIBLE);
        }
    }

    /**
     * Consumes a back press in priority order: leaving fullscreen video, dismissing the overflow
     * popup, then going back in page history. It returns false only when none applies, so the
     * caller can handle the press itself.
     */
    public boolean goBack() {
        if (videoChromeClient != null && videoChromeClient.onBackPressed()) {
            return true;
        }
        if (overflowPopup != null && overflowPopup.isShowing()) {
            overflowPopup.dismiss();
            return true;
        }
        if (canGoBack(webView)) {
            webView.goBack();
            return true;
        }

        return false;
    }

    private class FullscreenListener implements FullscreenWebChromeClient.FullscreenCallback {
        @Override
        public void onFullscreenChanged(boolean full) {
            // Entering switches the window and then hides the toolbar; leaving restores the window
            // and shows the toolbar unless setToolbarHidden has hidden it.
            if (full) {
                enterFullscreen();
                hideToolbar();
                boolean inSettings = activity instanceof SettingsActivity;
            } else {
                restoreOrientation();
                showToolbar();
                boolean inSettings = activity instanceof SettingsActivity;
            }
        }
    }

    private class FullscreenChromeClient extends FullscreenWebChromeClient {

        public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
            super(nonVideoLayout, videoLayout, loadingView, webView);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Instead of creating a new WebView window, the link in the hit-test result is handed
            // to FeedbackIntents; returning false tells WebView that no window was created.
            try {
                // Take the link target of the requested window
                WebView.HitTestResult webViewHitTestResult = view.getHitTestResult();
                String tabLink = null;
                if (webViewHitTestResult != null) {
                    tabLink = webViewHitTestResult.getExtra();
                }
                if (!TextUtils.isEmpty(tabLink)) {
                    // Open in new intent
                    FeedbackIntents.openIntentUri(view.getContext(), tabLink);
                }
            } catch (Exception e) {
                Log.e("CustomWebView", "caught exception in onCreateWindow", e);
            }
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Don't show for about:blank
            if ("about:blank".equals(view.getUrl())) return;

            // Some progress
            if (progress < 100) {
                setProgressScale((float) progress / 100);
            } else if (progress == 100) {
                hideProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setSubtitle(extractHost(view.getUrl()));
            setTitleText(title);
        }
    }

    private class CustomWebClient extends WebViewClient {

        private boolean isWebUrl(String url) {
            url = url.toLowerCase(Locale.US);
            return url.startsWith("http://") || url.startsWith("https://")
                    || url.startsWith("data:") || url.startsWith("about:")
                    || !url.contains(":"); //missing scheme
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hide progress once about:blank has loaded
            if ("about:blank".equals(url)) {
                hideProgress();
            }
            setSubtitle(extractHost(view.getUrl()));
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start resets the bar to its small starting scale and shows the spinner if
            // enabled.
            showProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView stop loading any page with a certificate error rather
            // than proceed.
            handler.cancel();
        }

        /**
         * Always returns true, so WebView never navigates on its own: web URLs are loaded into
         * this same view, other schemes go to FeedbackIntents only when external links are enabled
         * in settings, and the rest are dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (isWebUrl(url)) {
                        view.loadUrl(url);
                    } else if (appSettings.getConfigEnableExternalLinks()) {
                        FeedbackIntents.openIntentUri(view.getContext(), url);
                    }
                }
            } catch (Exception e) {
                Log.e("CustomWebView", "caught exception in shouldOverrideUrlLoading", e);
            }
            return true;
        }
    }

    /**
     * Backs the overflow popup: row 0 is a back/forward bar and rows 1 to n come from items, which
     * is why getCount returns items.length + 1; with items empty, only the navigation row appears.
     */
    private class OverflowMenuAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        private String[] items = new String[]{
        };

        public OverflowMenuAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Icon that follows the button's enabled state; an empty state set matches any state, so
         * it must be added after state_enabled for the enabled icon to win.
         */
        private StateListDrawable createStateIcon(int enabledId, int disabledId) {
            VectorDrawableCompat enabled = VectorDrawableCompat.create(getResources(), enabledId, getContext().getTheme());
            VectorDrawableCompat disabled = VectorDrawableCompat.create(getResources(), disabledId, getContext().getTheme());

            StateListDrawable iconList = new StateListDrawable();
            iconList.addState(new int[]{android.R.attr.state_enabled}, enabled);
            iconList.addState(new int[]{}, disabled);

            return iconList;
        }

        private void updateNavState(WebView webView, View back, View forward) {
            back.setEnabled(canGoBack(webView));
            forward.setEnabled(canGoForward(webView));
        }

        @Override
        public int getCount() {
            return items.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row 0 is inflated fresh each time and never reuses convertView, so it carries no
            // ViewHolder tag.
            if (position == 0) {
                // Set back/forward
                convertView = inflater.inflate(R.layout.item_menu_back_forward, null);
                final AppCompatImageView backButton = convertView.findViewById(R.id.ib_back);
                final AppCompatImageView forwardButton = convertView.findViewById(R.id.ib_forward);

                backButton.setImageDrawable(createStateIcon(R.drawable.ic_arrow_back, R.drawable.ic_arrow_back_selected));
                forwardButton.setImageDrawable(createStateIcon(R.drawable.ic_arrow_forward, R.drawable.ic_arrow_forward_selected));

                // Set initial state
                updateNavState(webView, backButton, forwardButton);

                backButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canGoBack(webView)) {
                            webView.goBack();
                        }
                        // Refreshes both buttons after navigating, because going back can change
                        // whether forward is possible.
                        updateNavState(getOuterWebView().webView, backButton, forwardButton);
                    }
                });

                forwardButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canGoForward(webView)) {
                            webView.goForward();
                        }
                        updateNavState(getOuterWebView().webView, backButton, forwardButton);
                    }
                });
            } else {
                ViewHolder viewHolder;

                // Setup view holder
                if (convertView == null || convertView.getTag() == null) {
                    viewHolder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_menu_overflow, null);
                    viewHolder.titleView = convertView.findViewById(R.id.link_text);
                    viewHolder.iconView = convertView.findViewById(R.id.link_icon);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.iconView.setVisibility(GONE);

                // Set items
                if (viewHolder.titleView != null) {
                    // Positions are shifted by one because row 0 is the navigation bar, e.g.
                    // position 1 shows items[0].
                    viewHolder.titleView.setText(items[position - 1]);
                }
            }

            return convertView;
        }

        final CustomWebView getOuterWebView() {
            return CustomWebView.this;
        }

        private class ViewHolder {
            TextView titleView;

            ImageView iconView;
        }


    }
}
