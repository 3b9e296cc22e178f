/*
 * Shows an ad card as a web page inside a list cell, or an error view in its place when the page
 * URL is missing or the main frame fails to load. bindCard stores the card and position and
 * registers on the event bus, then calls setupWebView. setupWebView applies the ad's touch,
 * link-handling and video settings, installs the web clients and a JavaScript bridge, and ends
 * with reset, which loads the page with request headers built from stored preferences. Visibility
 * changes resume or pause the web view and notify the page through JavaScript. The bridge lets the
 * page show the close button, call back into itself, load a fallback URL or report an ad click,
 * while the inner clients route links by the chosen handler and handle new windows, camera and
 * microphone requests and file choosers.
 */
package com.daltavex.video_public.ui.customviews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.WebviewLinkHandler;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.ProviderCustomItem;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;

import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.PermissionUtils;
import app.media.RequestHeaders;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class CustomCardAdView extends BaseCardItem {

    /**
     * Filled by the generated view binding when createView calls ButterKnife.bind, and null before
     * that, as are the other bound views.
     */
    @BindView(R.id.custom_card_web_view)
    CustomCardWebView customCardWebView;

    /**
     * Hidden by reset and shown or hidden by the page through the bridge; tapping it logs the
     * close and reloads the page.
     */
    @BindView(R.id.cross_button)
    ImageView crossButton;

    @BindView(R.id.error_view)
    CustomErrorView errorView;

    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Key of the bound ad, or a fresh UUID when the card or its ad is null. It is passed to the
     * bridge and to full-story focus events, returned by getTitle3 and cleared on detach.
     */
    private String cardUrl;

    private View rootView;

    /**
     * Taken from the card in setupWebView. Its runtime type picks the branch taken in loadAdPage,
     * setupWebView and both click methods; any other type gets no web settings and no page URL.
     */
    private BaseItem ad;

    private int position;

    boolean pending;

    /**
     * Taken from the parent in createView. The bridge, openUrlInPlace and the chrome client cast
     * it to an Activity, and createJsBridge builds a bridge only when it is a HomeActivity.
     */
    private Context context;

    /**
     * Decides how links tapped in the page are opened; setLinkHandler sets it per ad, and
     * openUrlInPlace and the web view client read it.
     */
    WebviewLinkHandler linkHandler = WebviewLinkHandler.DEFAULT;

    /**
     * Null when the host is not a HomeActivity; onPageFinished checks for that before asking it
     * for device parameters.
     */
    BaseJsBridge jsBridge;

    private AdCard card;

    /**
     * Latest visibility from onVisibilityChanged. It is volatile so the bridge, which posts its UI
     * work through runOnUiThread, sees the value written on the main thread.
     */
    volatile boolean visible2;

    /**
     * Set by setPlayerListener. onVisibilityChanged calls it without a null check whenever the
     * card becomes visible, so it must be set before then.
     */
    CardPlayerCallback listener;

    private void showWebView() {
        errorView.setVisibility(View.GONE);
        customCardWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the custom card URL from card.getAd(), using ad only to choose the cast, so the two
     * must be of the same type. An empty or missing URL shows the error view instead of loading.
     * Otherwise headers are built from stored device, session, language, location and user values,
     * and the device id is also appended to the URL before loading.
     */
    private void loadAdPage() {
        String pageUrl = "";
        if (ad instanceof CustomFormatBaseItem) {
            if (card != null && ((CustomFormatBaseItem) card.getAd()) != null) {
                pageUrl = ((CustomFormatBaseItem) card.getAd()).getCustomCardUrl();
            }
        } else if (ad instanceof ProviderCustomItem) {
            if (card != null && ((ProviderCustomItem) card.getAd()) != null) {
                pageUrl = ((ProviderCustomItem) card.getAd()).getCustomCardUrl();
            }
        }
        if (TextUtils.isEmpty(pageUrl)) {
            showErrorView();
        } else {
            String deviceId = MainApplication.getPrefs().getDeviceId();
            String authToken = MainApplication.getPrefs().getAuthToken();
            // The fourth argument is true whenever the app is not in debug mode.
            Map<String, String> headers = RequestHeaders.buildHeaders(
                    deviceId,
                    MainApplication.getPrefs().getAppVersionName(),
                    MainApplication.getPrefs().getAppLanguage().string(),
                    !MainApplication.isDebugMode(),
                    authToken,
                    MainApplication.getPrefs().getSessionId(),
                    AppUtils.getOsVersion(),
                    AppUtils.getDeviceName(),
                    UserDataHelper.getUserId(),
                    MainApplication.getPrefs().getCityCode(),
                    MainApplication.getPrefs().getStateCode(),
                    MainApplication.getPrefs().getDistrictCode()
            );
            String finalPageUrl = RequestHeaders.appendDeviceId(pageUrl, deviceId);
            customCardWebView.loadUrl(finalPageUrl, headers);
        }
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        customCardWebView.setVisibility(View.GONE);
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the returned view has not yet been added to parent.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_card, parent, false);
        context = parent.getContext();
        // Fills the bound fields and click handlers; every later method that touches views depends
        // on this having run.
        ButterKnife.bind(this, rootView);
        // Ties bus listening to the root view's attachment. bindCard, onRecycle, onBind and
        // onDetach also register or unregister directly, each guarded by isRegistered so that a
        // repeated call does nothing.
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.container)
    public void onClick() {

    }

    @Override
    public void onBind() {
        // Clears the web view's resumed state before a new bind. The unregister below leaves
        // registration to bindCard.
        customCardWebView.resetResumed();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible2 = visible;
        if (visible) {
            // Unmutes through the listener each time the card appears.
            listener.onMuteChanged(false);
            prepare();
            customCardWebView.onResume();
        }
        else {
            customCardWebView.onPause();
        }
        // Tells the page about the change only after the web view has been resumed or paused.
        trackVisibility(visible);
    }

    @Override
    public void bindCard(Card item, int position) {
        // Register event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.position = position;
        this.card = (AdCard) item;
        // For example, an ad with key k gives cardUrl k, while a null card or null ad gives a new
        // UUID.
        cardUrl = item != null && ((AdCard) item).getAd() != null ? ((AdCard) item).getAd().getKey() : AppUtils.generateUuid();

        prepare();

        // Runs the full setup and page load on every bind, so a recycled view reloads for its new
        // card.
        setupWebView();
    }

    private void prepare() {

    }

    @Override
    public void setPlayerListener(CardPlayerCallback listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {

    }

    /**
     * Called from the bridge's ad-click hook. It records the ad in the matching repository as the
     * current native ad, then calls performClick on the underlying ad with the string
     * CustomCardURL. As in loadAdPage, ad picks the branch but the cast is applied to
     * card.getAd(); an ad of any other type does nothing.
     */
    void performAdClick() {
        // Supports only CustomFormatBaseItem and ProviderCustomItem
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem unifiedAd = (CustomFormatBaseItem) card.getAd();
            MainApplication.getInstance().getFeedRepository().setNativeAdDefault(unifiedAd);
            unifiedAd.getCustomFormatAd().performClick("CustomCardURL");
        }
        else if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem unifiedAd = (ProviderCustomItem) card.getAd();
            MainApplication.getInstance().getUserRepo().setCurrentNativeAd(unifiedAd);
            unifiedAd.getVideoAd().performClick("CustomCardURL");
        }
    }

    /**
     * Same flow as performAdClick, but the ad is stored through the repositories' state setters
     * with a true flag. The bridge reaches this method through onAdClickedWithoutSwitch.
     */
    void performAdClickAndHide() {
        // Supports only CustomFormatBaseItem and ProviderCustomItem
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem unifiedAd = (CustomFormatBaseItem) card.getAd();
            MainApplication.getInstance().getFeedRepository().setNativeAdState(unifiedAd, true);
            unifiedAd.getCustomFormatAd().performClick("CustomCardURL");
        }
        else if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem unifiedAd = (ProviderCustomItem) card.getAd();
            MainApplication.getInstance().getUserRepo().setCurrentAd(unifiedAd, true);
            unifiedAd.getVideoAd().performClick("CustomCardURL");
        }
    }

    /**
     * ACTIVITY posts a full-story focus event carrying url and cardUrl for a bus subscriber to
     * handle. INTERNAL and DEFAULT load the link in the given web view. EXTERNAL passes a
     * Chrome-targeted view intent and then a plain one to findResolvableIntent, and starts the
     * intent it returns, or the plain one if it returns null.
     */
    public void openLink(final Activity activity,
                         WebView webView,
                         WebviewLinkHandler linkHandler,
                         final String url) {
        switch (linkHandler) {
            case ACTIVITY:
                EventBus.getDefault().post(new FocusAnimation(url, null, null,
                        52, cardUrl, FocusHelper.FocusType.FULL_STORY_FOCUS));
                break;
            case INTERNAL:
            case DEFAULT:
                webView.loadUrl(url);
                break;
            case EXTERNAL:
                // Failures such as having no app able to handle the intent are logged instead of
                // being thrown into the web view callback.
                try {
                    Intent chromeIntent = FeedbackIntents.viewIntent(url);
                    chromeIntent.setPackage("com.android.chrome");
                    Intent defaultIntent = FeedbackIntents.viewIntent(url);

                    Intent intent = FeedbackIntents.findResolvableIntent(activity,
                            Arrays.asList(chromeIntent, defaultIntent));

                    if (intent == null) {
                        activity.startActivity(defaultIntent);
                    } else {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                break;
        }
    }

    void openUrlInPlace(final String url) {
        // The cast assumes the view was created inside an Activity.
        openLink((Activity) context, customCardWebView, linkHandler, url);
    }

    public void setupWebView() {
        // Retry shows the web view again and reloads the page without redoing the setup.
        errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
            @Override
            public void onRetry() {
                showWebView();
                loadAdPage();
            }
        });

        ad = card != null ? card.getAd() : null;
        boolean isVideo;
        // Both ad branches apply the same settings and differ only in the class they cast to.
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem unifiedAd = card != null ? (CustomFormatBaseItem) card.getAd() : null;
            // Touch consumption flags come from the ad and default to false when it is null.
            customCardWebView.setConsumeTouches(unifiedAd != null ? unifiedAd.isWebViewConsumeTouches() : false);
            customCardWebView.setConsumeVerticalTouches(unifiedAd != null ? unifiedAd.isWebViewConsumeVerticalTouches() : false);
            customCardWebView.setConsumeHorizontalTouches(unifiedAd != null ? unifiedAd.isWebViewConsumeHorizontalTouches() : false);

            WebSettings webSettings = customCardWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Serves cached resources even when they are stale and goes to the network only when
            // nothing is cached. File URLs may not reach other files or origins.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(customCardWebView, true);
            // An unrecognised string that fromString maps to null is turned into DEFAULT by
            // setLinkHandler.
            setLinkHandler(unifiedAd != null
                    ? WebviewLinkHandler.fromString(unifiedAd.getWebViewLinkHandler())
                    : WebviewLinkHandler.DEFAULT);
            customCardWebView.setWebViewClient(createWebViewClient());
            customCardWebView.setWebChromeClient(createChromeClient());
            jsBridge = createJsBridge();
            // Page scripts see the bridge as window.android.
            customCardWebView.addJavascriptInterface(jsBridge, "android");

            isVideo = unifiedAd != null ? unifiedAd.isVideoCard() : false;
            customCardWebView.setIsVideo(isVideo);
            // Non-video pages switch to a software layer when the preference is on; video pages
            // keep the default layer.
            if (!isVideo && MainApplication.getPrefs().isWebViewSoftwareLayerEnabled()) {
                customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        else if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem unifiedAd = card != null ? (ProviderCustomItem) card.getAd() : null;
            customCardWebView.setConsumeTouches(unifiedAd != null ? unifiedAd.isWebViewConsumeTouches() : false);
            customCardWebView.setConsumeVerticalTouches(unifiedAd != null ? unifiedAd.isWebViewConsumeVerticalTouches() : false);
            customCardWebView.setConsumeHorizontalTouches(unifiedAd != null ? unifiedAd.isWebViewConsumeHorizontalTouches() : false);

            WebSettings webSettings = customCardWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(customCardWebView, true);
            setLinkHandler(unifiedAd != null
                    ? WebviewLinkHandler.fromString(unifiedAd.getWebViewLinkHandler())
                    : WebviewLinkHandler.DEFAULT);
            customCardWebView.setWebViewClient(createWebViewClient());
            customCardWebView.setWebChromeClient(createChromeClient());
            jsBridge = createJsBridge();
            customCardWebView.addJavascriptInterface(jsBridge, "android");

            isVideo = unifiedAd != null ? unifiedAd.isVideoCard() : false;
            customCardWebView.setIsVideo(isVideo);
            if (!isVideo && MainApplication.getPrefs().isWebViewSoftwareLayerEnabled()) {
                customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // Runs even when the ad matched neither branch, in which case loadAdPage finds no URL and
        // shows the error view.
        reset();
    }

    protected BaseJsBridge createJsBridge() {
        // Only a HomeActivity host gets a bridge. Elsewhere null is registered, and onPageFinished
        // skips the device parameter call.
        return context instanceof HomeActivity
                ? new CustomCardAdView.CustomCardJsBridge((Activity) context, cardUrl)
                : null;
    }

    protected WebViewClient createWebViewClient() {
        return new InterceptingWebViewClient();
    }

    protected WebChromeClient createChromeClient() {
        return new CardChromeClient();
    }

    public void resumeWebView() {
        customCardWebView.onResume();
    }

    public void pauseWebView() {
        customCardWebView.onPause();
    }

    /**
     * Returns the card to its starting state: it clears pending, shows the web view, hides the
     * cross button and reloads the page. Both setupWebView and the cross button call it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void reset() {
        pending = false;
        showWebView();
        crossButton.setVisibility(View.GONE);
        loadAdPage();
    }

    /**
     * Calls the page's custom_card_did_appear or custom_card_did_hide function through
     * AppUtils.callJavascript.
     */
    void trackVisibility(boolean visible) {
        if (visible) {
            AppUtils.callJavascript(customCardWebView, "custom_card_did_appear");
        } else {
            AppUtils.callJavascript(customCardWebView, "custom_card_did_hide");
        }
    }

    /**
     * A null handler falls back to DEFAULT. Only DEFAULT enables multiple windows, which sends
     * target-blank links and window.open to CardChromeClient.onCreateWindow; the other handlers
     * turn it off.
     */
    void setLinkHandler(WebviewLinkHandler linkHandler) {
        if (linkHandler == null) {
            linkHandler = WebviewLinkHandler.DEFAULT;
        }
        this.linkHandler = linkHandler;

        WebSettings webSettings = customCardWebView.getSettings();
        switch (linkHandler) {
            case ACTIVITY:
            case INTERNAL:
            case EXTERNAL:
                webSettings.setSupportMultipleWindows(false);
                break;
            case DEFAULT:
                webSettings.setSupportMultipleWindows(true);
                break;
        }
    }

    @OnClick(R.id.cross_button)
    public void onCrossButtonClick() {
        AnalyticsLogger.logCloseCustomTab();
        reset();
    }

    @Override
    public void onDetach() {
        // From here until the next bind, getTitle3 returns null.
        cardUrl = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public View getPlayerView() {
        return rootView;
    }

    @Override
    public String getTitle3() {
        return cardUrl;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.AD_VIEW.toString();
    }

    // INNER CLASSES

    abstract class CardJsBridge extends BaseJsBridge {
        /**
         * Connects the base bridge's hooks to this view. Hooks that touch views post to the UI
         * thread through the context cast to AppCompatActivity, so they work when called from a
         * non-UI thread.
         */
        public CardJsBridge(Activity activity, String cardUrl) {
            super(activity, cardUrl);
        }

        private void setCrossVisible(boolean visible) {
            crossButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        private void runJs(String method, String[] args) {
            AppUtils.callJavascript(customCardWebView, method, args);
        }

        private void loadUrlOnUi(String url) {
            customCardWebView.loadUrl(url);
        }

        @Override
        protected void setCloseButtonVisible(boolean visible) {
            ((AppCompatActivity)context).runOnUiThread(() -> setCrossVisible(visible));
        }

        @Override
        protected void callWeb(String method, String... args) {
            ((AppCompatActivity)context).runOnUiThread(() -> runJs(method, args));
        }

        /**
         * Reads the volatile visible2 so the latest value written on the main thread is seen.
         */
        @Override
        protected boolean isCardVisible() {
            return visible2;
        }

        @Override
        protected void toggleActionBar() {}

        /**
         * Loads the fallback URL straight into the card's web view, without going through
         * linkHandler.
         */
        @Override
        protected void openFallbackUrl(String url) {
            ((AppCompatActivity)context).runOnUiThread(() -> loadUrlOnUi(url));
        }
    }

    class CustomCardJsBridge extends CardJsBridge {
        /**
         * Adds the ad-specific hooks: it reports the supported actions to the page and routes its
         * two click callbacks to performAdClick and performAdClickAndHide.
         */
        public CustomCardJsBridge(Activity activity, String cardUrl) {
            super(activity, cardUrl);
        }

        @Override
        protected void markForDeletion() {}

        /**
         * Exposed to page scripts; returns the values of CustomCardViewAction joined into one
         * string.
         */
        @Override
        @JavascriptInterface
        public String supportedActions() {
            return CustomCardViewAction.joinAllValues();
        }

        @Override
        protected void onAdClicked3() {
            performAdClick();
        }

        @Override
        protected void onAdClickedWithoutSwitch() {
            performAdClickAndHide();
        }
    }

    class AdWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Asks the bridge for device parameters after every finished load, reloads included.
            if (jsBridge != null) {
                jsBridge.getDeviceParams(null);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures swap in the error view; failed subresources such as images
            // leave the page showing.
            if (request.isForMainFrame()) {
                showErrorView();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (AppUtils.isAbsoluteUrl(url)) {
                        if (linkHandler == WebviewLinkHandler.DEFAULT
                                || linkHandler == WebviewLinkHandler.INTERNAL) {
                            customCardWebView.setConsumeTouches(false);
                        }
                        openUrlInPlace(url);
                    } else {
                        FeedbackIntents.openIntentUri(view.getContext(), url);
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return true;
        }
    }

    class InterceptingWebViewClient extends AdWebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Both overrides defer to WebViewClient, which returns null, so every request loads
            // normally.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    class CardChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                WebView.HitTestResult result = view.getHitTestResult();
                String data = result == null ? null : result.getExtra();
                if (!TextUtils.isEmpty(data)) {
                    FeedbackIntents.openIntentUri(view.getContext(), data);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return false;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
            final String[] RECORD_AUDIO_PERMISSION = {Manifest.permission.RECORD_AUDIO};

            List<String> permissionsRequired = new ArrayList<>();
            boolean cameraRequested = false;
            boolean recordAudioRequested = false;

            for (String resource : request.getResources()) {
                if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) && !PermissionUtils.hasPermissions(CAMERA_PERMISSION)) {
                    if (!cameraRequested) {
                        cameraRequested = true;
                        permissionsRequired.add(Manifest.permission.CAMERA);
                    }
                }
                if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE) && !PermissionUtils.hasPermissions(RECORD_AUDIO_PERMISSION)) {
                    if (!recordAudioRequested) {
                        recordAudioRequested = true;
                        permissionsRequired.add(Manifest.permission.RECORD_AUDIO);
                    }
                }
            }
            if (!permissionsRequired.isEmpty()) {
                ((Activity) context).requestPermissions(permissionsRequired.toArray(new String[permissionsRequired.size()]), 111);
                request.deny();
            } else {
                request.deny();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            MainApplication.getInstance().fileChooserCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, AppUtils.getLocalizedString(context, R.string.gallery)), 52412);
            return true;
        }
    }
}
