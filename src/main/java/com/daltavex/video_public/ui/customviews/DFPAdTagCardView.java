/*
 * Shows an ad card whose body is HTML built from the bound ad's fields and rendered in a WebView,
 * with an error view that replaces it after a main-frame load failure and offers a retry. bindCard
 * records the card and its id, then setupWebView configures touch handling, JavaScript, cache,
 * cookies, link routing, the two clients and the JavaScript bridge before loadAd renders the HTML.
 * Only CustomFormatBaseItem and ProviderCustomItem ads are configured and loaded; a null or other
 * ad leaves the WebView empty. Taps on links are routed by the linkHandler field to an outside
 * app, an EventBus focus event or the WebView itself. Visibility changes pause or resume the
 * WebView and tell the page by calling a script.
 */
package com.daltavex.video_public.ui.customviews;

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

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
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

import app.media.AdHtmlBuilder;
import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Card item backed by a WebView; createView must run before bindCard, because createView binds
 * customCardWebView and errorView and stores the context that every later step uses.
 */
public class DFPAdTagCardView extends BaseCardItem {
    /**
     * Serves two purposes: it is the base URL of the loaded HTML, so relative links and the page
     * origin resolve against it, and it is the only origin whose permission requests pass
     * isAdOrigin; changing it changes both.
     */
    private static final String AD_BASE_URL = "https://adview.example/";

    @BindView(R.id.web_view)
    CustomCardWebView customCardWebView;

    @BindView(R.id.error_view)
    CustomErrorView errorView;

    /**
     * Copied from the card in setupWebView; its runtime type picks the branch in loadAdHtml,
     * reportAdClick and reportAdView, and it stays null when no card or ad is bound.
     */
    private BaseItem ad;
    /**
     * Null when the context is not a HomeActivity, so callers such as onPageFinished must check it
     * first.
     */
    BaseJsBridge bridge;
    private Context context;
    CardPlayerCallback listener;
    private View rootView;
    private AdCard card;
    /**
     * Written by onVisibilityChanged and read through the bridge's isCardVisible; volatile makes
     * the latest write visible to whichever thread asks.
     */
    volatile boolean cardVisible;
    /**
     * Ad key or a random UUID, set in bindCard and cleared in onDetach; it is handed to the
     * bridge, to focus events and to getTitle3.
     */
    private String cardId;
    private int position;
    /**
     * Starts as EXTERNAL, but setupWebView replaces it for both supported ad types.
     */
    WebviewLinkHandler linkHandler = WebviewLinkHandler.EXTERNAL;

    /**
     * Inner class, so the bridge reads the card's live fields; calls into the WebView are posted
     * with runOnUiThread because WebView methods must run on the UI thread, while bridge calls can
     * come from another thread.
     */
    abstract class BaseBridge extends BaseJsBridge {
        public BaseBridge(Activity activity, String entityId) {
            super(activity, entityId);
        }

        @Override
        protected boolean isCardVisible() { return cardVisible; }

        @Override
        protected void toggleActionBar() {}

        @Override
        protected void setCloseButtonVisible(boolean shouldShow) { }

        @Override
        protected void openFallbackUrl(String fallbackUrl) { ((AppCompatActivity) context).runOnUiThread(() -> customCardWebView.loadUrl(fallbackUrl)); }

        @Override
        protected void callWeb(String script, String... params) { ((AppCompatActivity) context).runOnUiThread(() -> AppUtils.callJavascript(customCardWebView, script, params)); }
    }

    /**
     * Turns the page's click callbacks into reportAdClick and reportAdView, and tells the page
     * which card actions it supports.
     */
    class ActionBridge extends BaseBridge {

        public ActionBridge(Activity activity, String entityId) {
            super(activity, entityId);
        }

        @Override
        protected void onAdClicked3() {
            reportAdClick();
        }

        @Override
        protected void onAdClickedWithoutSwitch() {
            reportAdView();
        }

        @Override
        @JavascriptInterface
        public String supportedActions() {
            // Exposed to page script, under the name "android" that setupWebView registers, as one
            // joined string.
            return CustomCardViewAction.joinAllValues();
        }

        @Override
        protected void markForDeletion() { }
    }

    /**
     * Reports page-load results to the card and decides where tapped links go.
     */
    class LinkWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Asks the bridge for device parameters only once the page has finished loading, and
            // only if a bridge exists.
            if (bridge != null) {
                bridge.getDeviceParams(null);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failure of the main document shows the error view; failed subresources such
            // as tracker pixels or images leave the ad visible.
            if(request.isForMainFrame()) {
                showErrorView();
            }
        }

        /**
         * Returns true on every path, so the WebView never follows a link by itself; in-view
         * loading happens only through openUrl's loadUrl. A URL that AppUtils.isAbsoluteUrl
         * accepts goes to openLink, any other non-empty URL goes to FeedbackIntents.openIntentUri,
         * and exceptions are logged and swallowed.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (AppUtils.isAbsoluteUrl(url)) {

                        // For the two handlers that load the link into this same WebView, touch
                        // consumption is turned off first; EXTERNAL and ACTIVITY keep the setting
                        // from setupWebView.
                        if(linkHandler == WebviewLinkHandler.DEFAULT || linkHandler == WebviewLinkHandler.INTERNAL) {
                            customCardWebView.setConsumeTouches(false);
                        }
                        openLink(url);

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

    /**
     * Both overrides only delegate to super, so requests load exactly as with LinkWebViewClient.
     */
    class InterceptingClient extends LinkWebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView v, boolean isDialog, boolean isUserGesture, Message rsMsg) {
            try {
                WebView.HitTestResult hr = v.getHitTestResult();
                String url = hr == null ? null : hr.getExtra();
                if (!TextUtils.isEmpty(url)) {
                    FeedbackIntents.openIntentUri(v.getContext(), url);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return false;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Requests from any origin other than AD_BASE_URL's, or with no origin, are refused
            // before any OS permission is looked at.
            if (!isAdOrigin(request.getOrigin())) {
                request.deny();
                return;
            }
            final String[] PERMISSIONS_CAMERA = {android.Manifest.permission.CAMERA};
            final String[] PERMISSIONS_MIC = {android.Manifest.permission.RECORD_AUDIO};
            List<String> permissions = new ArrayList<>();
            boolean cameraPermissionRequested = false;
            boolean audioPermissionRequested = false;
            // Ask the user only for the permissions the page needs and the app does not hold yet
            for (final String permission : request.getResources()) {
                // The two flags make each OS permission appear at most once, even if the page
                // lists the same resource twice.
                if (permission.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) && !PermissionUtils.hasPermissions(PERMISSIONS_CAMERA) && !cameraPermissionRequested) {
                    permissions.add(android.Manifest.permission.CAMERA);
                    cameraPermissionRequested = true;
                }
                if (permission.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE) && !PermissionUtils.hasPermissions(PERMISSIONS_MIC) && !audioPermissionRequested) {
                    permissions.add(android.Manifest.permission.RECORD_AUDIO);
                    audioPermissionRequested = true;
                }
            }
            // When at least one OS permission is missing, the hosting activity asks the user for
            // it with request code 111.
            if(!permissions.isEmpty()) {
                ((Activity) getContextFor(DFPAdTagCardView.this)).requestPermissions(permissions.toArray(new String[permissions.size()]), 111);
                request.deny();
            } else {
                request.deny();
            }
        }

        /**
         * Compares scheme, host and port only, so the path does not matter; because the base URL
         * has no explicit port, its getPort is -1, and an origin that states a port, for example
         * ":443", does not match.
         */
        private boolean isAdOrigin(Uri origin) {
            Uri base = Uri.parse(AD_BASE_URL);
            return origin != null
                    && TextUtils.equals(base.getScheme(), origin.getScheme())
                    && TextUtils.equals(base.getHost(), origin.getHost())
                    && base.getPort() == origin.getPort();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stores the callback in the application singleton so that the handler of the
            // chooser's activity result, started with request code 52412, can deliver the chosen
            // files; returning true tells the WebView that the callback will be answered.
            MainApplication.getInstance().fileUploadCallback = filePathCallback;
            ((Activity) getContextFor(DFPAdTagCardView.this)).startActivityForResult(
                    Intent.createChooser(fileChooserParams.createIntent(),
                            AppUtils.getLocalizedString(getContextFor(DFPAdTagCardView.this), R.string.gallery)), 52412);
            return true;
        }
    }

    /**
     * The counterpart of showErrorView; exactly one of the two views is visible after either call.
     */
    private void showWebView() {
        errorView.setVisibility(View.GONE);
        customCardWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the ad page from the bound ad's fields, with each null field replaced by an empty
     * string so the builder gets no nulls, then loads it under AD_BASE_URL. Nothing is loaded when
     * ad is null or of another type, which is also the case during a retry if setupWebView never
     * set ad.
     */
    private void loadAdHtml() {
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem videoAd = (CustomFormatBaseItem)card.getAd();
            String extraHtml = AppUtils.firstNonNull(videoAd.getAdTag(), "");
            String pixelUrl1 = AppUtils.firstNonNull(videoAd.getThirdPartyImpressionTracker(), "");
            String pixelUrl2 = AppUtils.firstNonNull(videoAd.getThirdPartyImpressionTracker2(), "");
            String pixelUrl3 = AppUtils.firstNonNull(videoAd.getThirdPartyImpressionTracker3(), "");
            String trackingUrl = AppUtils.firstNonNull(videoAd.getThirdPartyClickTracker(), "");
            String imageUrl = AppUtils.firstNonNull(videoAd.getImage(), "");
            String adTitle = AppUtils.firstNonNull(videoAd.getTitle(), "");

            String adHtml = new AdHtmlBuilder.Builder()
                    .setExtraHtml(extraHtml)
                    .setPixelUrl(pixelUrl1)
                    .setPixelUrl2(pixelUrl2)
                    .setPixelUrl3(pixelUrl3)
                    .setTrackingUrl(trackingUrl)
                    .setImageUrl(imageUrl)
                    .setTitle(adTitle)
                    .build();

            customCardWebView.loadDataWithBaseURL(AD_BASE_URL, adHtml, "text/html", "utf-8", null);
        } else if(ad instanceof ProviderCustomItem) {
            ProviderCustomItem videoAd = (ProviderCustomItem)card.getAd();
            String extraHtml = AppUtils.firstNonNull(videoAd.getAdTag(), "");
            String pixelUrl1 = AppUtils.firstNonNull(videoAd.getThirdPartyImpressionTracker(), "");
            String pixelUrl2 = AppUtils.firstNonNull(videoAd.getThirdPartyImpressionTracker2(), "");
            String pixelUrl3 = AppUtils.firstNonNull(videoAd.getThirdPartyImpressionTracker3(), "");
            String trackingUrl = AppUtils.firstNonNull(videoAd.getThirdPartyClickTracker(), "");
            String imageUrl = AppUtils.firstNonNull(videoAd.getImage(), "");
            String adTitle = AppUtils.firstNonNull(videoAd.getTitle(), "");

            String adHtml = new AdHtmlBuilder.Builder()
                    .setExtraHtml(extraHtml)
                    .setPixelUrl(pixelUrl1)
                    .setPixelUrl2(pixelUrl2)
                    .setPixelUrl3(pixelUrl3)
                    .setTrackingUrl(trackingUrl)
                    .setImageUrl(imageUrl)
                    .setTitle(adTitle)
                    .build();

            customCardWebView.loadDataWithBaseURL(AD_BASE_URL, adHtml, "text/html", "utf-8", null);
        }

    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        customCardWebView.setVisibility(View.GONE);
    }

    /**
     * Inflates without attaching to the parent, keeps the parent's context for later casts to
     * Activity, and binds the two views that every other method uses.
     */
    @Override
    public View createView(ViewGroup parentView) {
        rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.card_dfp_ad_tag, parentView, false);
        context = parentView.getContext();
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onBind() {
        customCardWebView.resetResumed();
    }

    @Override
    public void onRecycle() {
    }

    /**
     * After detach, getTitle3 returns null until the next bindCard.
     */
    @Override
    public void onDetach() {
        cardId = null;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.AD;
    }

    @Override
    public View getPlayerView() {
        return rootView;
    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() { return Constants.CardType.AD_VIEW.toString(); }

    /**
     * The flag is stored first so that the bridge sees the new state; listener must have been set
     * through setPlayerListener before the first visible call, and the page is told about the
     * change only after the WebView has been resumed or paused.
     */
    @Override
    public void onVisibilityChanged(boolean cardVisible) {
        this.cardVisible = cardVisible;
        if(cardVisible) {
            listener.onMuteChanged(false);
            customCardWebView.onResume();
        } else {
            customCardWebView.onPause();
        }

        trackVisibility(cardVisible);
    }

    /**
     * Static helpers that reach the card's private members from the anonymous retry listener and
     * from ChromeClient.
     */
    static Context getContextFor(DFPAdTagCardView instance) {
        return instance.context;
    }

    static void showWebViewFor(DFPAdTagCardView instance) {
        instance.showWebView();
    }

    static void loadAdFor(DFPAdTagCardView instance) {
        instance.loadAdHtml();
    }

    static void showErrorFor(DFPAdTagCardView instance) {
        instance.showErrorView();
    }

    /**
     * A null card still gets a random id and goes through setupWebView, which then sets up only
     * the retry listener and loads nothing; a card that is not an AdCard fails at the cast.
     */
    @Override
    public void bindCard(Card requestedCard, int position) {
        this.position = position;
        this.card = (AdCard) requestedCard;

        if(requestedCard!=null && card.getAd()!=null){
            cardId = card.getAd().getKey();
        }else{
            cardId = AppUtils.generateUuid();
        }
        setupWebView();
    }

    @Override
    public void setPlayerListener(CardPlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Before the click is performed on the ad's native object, the ad is recorded in the
     * repository that matches its type, but only if that repository exists; other ad types do
     * nothing.
     */
    void reportAdClick() {
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem videoAd = (CustomFormatBaseItem)card.getAd();
            if(MainApplication.getInstance().getFeedRepository()!=null) {
                MainApplication.getInstance().getFeedRepository().setNativeAdDefault(videoAd);
            }
            videoAd.getCustomFormatAd().performClick("Image");
        } else if(ad instanceof ProviderCustomItem) {
            ProviderCustomItem videoAd = (ProviderCustomItem)card.getAd();
            if(MainApplication.getInstance().getUserRepo()!=null) {
                MainApplication.getInstance().getUserRepo().setCurrentNativeAd(videoAd);
            }
            videoAd.getVideoAd().performClick("Image");
        }
    }

    /**
     * Like reportAdClick, but it records a view state flag in the repository instead of the
     * current default ad.
     */
    void reportAdView() {
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem videoAd = (CustomFormatBaseItem)card.getAd();
            if(MainApplication.getInstance().getFeedRepository()!=null) {
                MainApplication.getInstance().getFeedRepository().setNativeAdState(videoAd, true);
            }
            videoAd.getCustomFormatAd().performClick("Image");
        } else if(ad instanceof ProviderCustomItem) {
            ProviderCustomItem videoAd = (ProviderCustomItem)card.getAd();
            if(MainApplication.getInstance().getUserRepo()!=null) {
                MainApplication.getInstance().getUserRepo().setCurrentAd(videoAd, true);
            }
            videoAd.getVideoAd().performClick("Image");
        }
    }

    /**
     * EXTERNAL builds two view intents, the first pinned to a browser package, and
     * findResolvableIntent picks one from the list; if it returns null, the unpinned intent is
     * started anyway, and exceptions such as a missing handler are logged. ACTIVITY posts a focus
     * event carrying cardId on the default EventBus, while INTERNAL and DEFAULT load the URL in
     * the given WebView.
     */
    public void openUrl(Activity activity, WebView webView, WebviewLinkHandler linkHandler, String url) {
        switch (linkHandler) {
            case EXTERNAL:
                // Prefer Chrome, fall back to any app that can view the link
                try {
                    Intent i2 = FeedbackIntents.viewIntent(url);
                    i2.setPackage("com.android.chrome");

                    Intent intent0 = FeedbackIntents.viewIntent(url);
                    Intent intent1 = FeedbackIntents.findResolvableIntent(activity, Arrays.asList(i2, intent0));
                    if (intent1 == null) {
                        activity.startActivity(intent0);
                    } else {
                        activity.startActivity(intent1);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                break;
            case ACTIVITY:
                EventBus.getDefault().post(new FocusAnimation(url, null, null, 52,  cardId, FocusHelper.FocusType.FULL_STORY_FOCUS));
                break;
            case INTERNAL:
            case DEFAULT: {
                webView.loadUrl(url);
                break;
            }
        }
    }

    void openLink(String url) {
        // Requires the context from createView to be an Activity; otherwise the cast throws.
        openUrl((Activity) context, customCardWebView, linkHandler, url);
    }

    /**
     * All settings, clients and the bridge are in place before loadAd runs, so the first page load
     * already has JavaScript on and can see the "android" interface, which the WebView exposes
     * only to pages loaded after it is added.
     */
    public void setupWebView() {
        errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
            @Override
            public void onRetry() {
                // Retry shows the WebView again and rebuilds the page from the current ad.
                showWebViewFor(DFPAdTagCardView.this);
                loadAdFor(DFPAdTagCardView.this);
            }
        });

        // A null card gives a null ad, so neither branch below runs.
        ad = card != null ? card.getAd() : null;

        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem videoAd = card != null ? (CustomFormatBaseItem)card.getAd() : null;

            customCardWebView.setConsumeTouches(videoAd != null && videoAd.isWebViewConsumeTouches());
            customCardWebView.setConsumeVerticalTouches(videoAd != null && videoAd.isWebViewConsumeVerticalTouches());
            customCardWebView.setConsumeHorizontalTouches(videoAd != null && videoAd.isWebViewConsumeHorizontalTouches());

            final WebSettings webSettings = customCardWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Uses cached resources even when they are stale, and goes to the network only when
            // nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            webSettings.setDomStorageEnabled(true);

            // Allows some insecure content on the secure base origin, as the compatibility mode
            // decides.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(customCardWebView, true);

            setLinkHandler(videoAd != null ? WebviewLinkHandler.fromString(videoAd.getWebViewLinkHandler()) : WebviewLinkHandler.DEFAULT);

            customCardWebView.setWebViewClient(createWebViewClient());
            customCardWebView.setWebChromeClient(createChromeClient());
            bridge = createBridge();
            customCardWebView.addJavascriptInterface(bridge, "android");

            boolean isVideoCard = videoAd != null && videoAd.isVideoCard();
            customCardWebView.setIsVideo(isVideoCard);
            // The software layer is used only for non-video cards, and only when the app setting
            // asks for it.
            if(!isVideoCard && MainApplication.getSettings().useSoftwareWebViewLayer()) {
                customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } else if(ad instanceof ProviderCustomItem) {
            ProviderCustomItem videoAd = card != null ? (ProviderCustomItem)card.getAd() : null;

            customCardWebView.setConsumeTouches(videoAd != null && videoAd.isWebViewConsumeTouches());
            customCardWebView.setConsumeVerticalTouches(videoAd != null && videoAd.isWebViewConsumeVerticalTouches());
            customCardWebView.setConsumeHorizontalTouches(videoAd != null && videoAd.isWebViewConsumeHorizontalTouches());

            final WebSettings webSettings = customCardWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            webSettings.setDomStorageEnabled(true);

            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(customCardWebView, true);

            setLinkHandler(videoAd != null ? WebviewLinkHandler.fromString(videoAd.getWebViewLinkHandler()) : WebviewLinkHandler.DEFAULT);

            customCardWebView.setWebViewClient(createWebViewClient());
            customCardWebView.setWebChromeClient(createChromeClient());
            bridge = createBridge();
            customCardWebView.addJavascriptInterface(bridge, "android");

            boolean isVideoCard = videoAd != null && videoAd.isVideoCard();
            customCardWebView.setIsVideo(isVideoCard);
            if(!isVideoCard && MainApplication.getSettings().useSoftwareWebViewLayer()) {
                customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        loadAd();
    }

    /**
     * Returns null outside HomeActivity, which is why the bridge field may be null.
     */
    protected BaseJsBridge createBridge() {
        return (context instanceof HomeActivity) ? new ActionBridge((Activity) context, cardId) : null;
    }

    protected WebChromeClient createChromeClient() {
        return new ChromeClient();
    }

    protected WebViewClient createWebViewClient() {
        return new InterceptingClient();
    }

    public void resumeWebView() {
        customCardWebView.onResume();
    }

    public void pauseWebView() {
        customCardWebView.onPause();
    }

    /**
     * Only delegates to loadAdHtml, so a card without a supported ad loads nothing.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadAd() {
        loadAdHtml();
    }

    /**
     * Calls one of two named page functions, so the page learns when the card appears or hides.
     */
    void trackVisibility(boolean visible) {
        if (visible) {
            AppUtils.callJavascript(customCardWebView, "custom_card_did_appear");
        } else{
            AppUtils.callJavascript(customCardWebView, "custom_card_did_hide");
        }
    }

    /**
     * A null handler, for example from an unknown string given to fromString, is treated as
     * DEFAULT before it is stored and applied.
     */
    void setLinkHandler(WebviewLinkHandler linkHandler) {
        if (linkHandler == null) {
            linkHandler = WebviewLinkHandler.DEFAULT;
        }

        this.linkHandler = linkHandler;

        WebSettings webSettings = customCardWebView.getSettings();

        // Only the default handler lets the page open new windows
        switch (linkHandler) {
            case EXTERNAL:
            case ACTIVITY:
            case INTERNAL:
                webSettings.setSupportMultipleWindows(false);
                break;
            case DEFAULT:
                webSettings.setSupportMultipleWindows(true);
                break;
        }
    }
}
