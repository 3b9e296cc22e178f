/*
 * Shows one feed card either as a native magazine card or as a web page in a WebView, chosen from
 * flags in the card's parsed data bundle. Binding parses the card's data string and keeps its
 * "data" sub-bundle. If "show_as_native_card" is set, the magazine is fetched on an IO thread and
 * inflated into the parent layout. Otherwise, or when that fetch fails or yields nothing, the
 * WebView is configured and loads the bundle's fallback URL with request headers. Feed visibility
 * changes pause or resume whichever surface is active and notify the page through JavaScript. A JS
 * bridge and custom clients route page actions, links and camera or microphone requests back to
 * the app.
 */
package com.daltavex.video_public.ui.customviews;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.WebviewLinkHandler;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.VideoPlayer3;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.activity.overlay.OverlayDetailActivity;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.solnotra.sdk.magazine.model.ActionClassifier;
import com.solnotra.sdk.magazine.ui.cardview.MagazineCardView;

import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;

import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.FollowStatusChangedEvent;
import app.media.PermissionUtils;
import app.media.RequestHeaders;
import app.media.UserDataHelper;
import app.media.UserNameAndImageChangedEvent;

import magazine.AnalyticsEvent;
import magazine.MagazineFeedEvent;
import magazine.MagazineFeedOpenEvent;

import magazine.data.MagazineRepository;

import card.CardData;
import card.CardState;

import magazine.Card2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feed presenter for custom cards; it also serves as the data source (CardData) that the magazine
 * card reads from. The player-related overrides below return fixed values or do nothing, because
 * this card plays no video itself.
 */
public class CustomCardView extends BaseCardPresenter

        implements CardData {

    private View view;
    private Context context;
    @BindView(R.id.parent)
    ConstraintLayout parent;
    @BindView(R.id.custom_card_web_view)
    CustomCardWebView customCardWebView;

    @BindView(R.id.error_view)
    CustomErrorView errorView;

    @BindView(R.id.cross_button)
    ImageView crossButton;

    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Set by createJsBridge in showWebCard, and null for host activities outside the supported
     * four, so every use checks it first.
     */
    BaseJsBridge bridge;
    private GenericCard card;

    @Inject
    MagazineRepository repository;

    /**
     * Set in bindCard from the bundle's "show_as_native_card" flag; it is false when the bundle or
     * the key is missing.
     */
    boolean isNativeCard;
    private String cardId;
    /**
     * Holds either the "data" sub-bundle (from bindCard) or the whole parsed bundle (from
     * bindCardData). Every read guards with containsKey and falls back to a default.
     */
    private Bundle cardBundle;
    /**
     * Cleared by resetView before each page reload.
     */
    boolean isPageReady;

    /**
     * Chosen in applyLinkHandler; it decides how handleLink routes a navigation and whether the
     * page may open new windows.
     */
    WebviewLinkHandler linkHandler = WebviewLinkHandler.DEFAULT;

    /**
     * Non-null only between showMagazine and releaseMagazineCard. While it is set, visibility
     * changes go to it instead of to the WebView.
     */
    private MagazineCardView<?, ?> magazineCard = null;
    /**
     * Holds the magazine fetch subscription. onDetach clears it so a late result cannot touch
     * views after detach.
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Set through setPlayerListener; onVisibilityChanged and isFeedVisible dereference it, so it
     * must be set before either runs.
     */
    CardPlayerCallback feedCallback;

    /**
     * Volatile because it is written on visibility changes and read through the bridge's
     * isCardVisible and the magazine card's focus source, which may run on other threads.
     */
    volatile boolean isVisibleToUser;
    /**
     * Listener handed to the magazine card. It turns view, slider and swipe callbacks into
     * analytics events built by buildAnalyticsEvent, and ignores the visibility and close
     * callbacks.
     */
    CardState cardState = new CardState() {

        @Override
        public void onFeedVisibilityChanged(boolean visible) {
        }

        @Override
        public void onMagazineCardView(Card2 card, int position, long durationSeconds) {
            AnalyticsLogger.logMagazineCardView(CustomCardView.this.buildAnalyticsEvent(card), position, durationSeconds);
        }

        @Override
        public void onSliderCardView(Card2 card, int position) {
            AnalyticsLogger.logSliderCardView(CustomCardView.this.buildAnalyticsEvent(card), position);
        }

        @Override
        public void onTrackAll(Card2 card, List<String> events) {
            // Each tracking URL in events is requested through the repository together with the
            // headers that trackAll supplies.
            AppUtils.trackAll(events, (headers, url) -> CustomCardView.this.repository.requestWithHeaders(headers, url));
        }

        @Override
        public void onMagazineLoaded() {
            CustomCardView.this.onMagazineLoaded();
        }

        @Override
        public void onMagazineSwipe(Card2 card, int visibleCount, int totalCount) {
            // Only visibleCount is logged; totalCount is dropped.
            AnalyticsLogger.logMagazineSwipe(CustomCardView.this.buildAnalyticsEvent(card), visibleCount);
        }

        @Override
        public void onMagazineSwipeLeft(Card2 card, int visibleCount, int totalCount) {
            AnalyticsLogger.logMagazineSwipeLeft(CustomCardView.this.buildAnalyticsEvent(card), visibleCount);
        }

        @Override
        public void onMagazineClosed() {

        }
    };

    private void showWebView() {
        errorView.setVisibility(View.GONE);
        customCardWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false before a card is bound and after onDetach clears cardId. Otherwise it asks the
     * feed callback, keyed by the hash of cardId, whether this card is the active one.
     */
    private boolean isFeedVisible() {
        return cardId != null && feedCallback.isSeekAllowed(cardId.hashCode());
    }

    private void loadMagazine(Card2 card) {
        if (card != null) {
            showMagazine(card);
        } else {
            onMagazineError(new IllegalStateException("MagazineCard or \"type\" should not be null"));
        }
    }

    /**
     * Passed as the magazine card's focus source, so each call returns the live value of the
     * volatile flag.
     */
    private Boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    /**
     * A missing or empty "fallback_url" shows the error view and loads nothing. Otherwise it
     * builds headers from the app settings and user data, passing the inverse of the large-screen
     * check as the fourth argument, appends the device id to the URL, and loads it with those
     * headers.
     */
    private void loadFallbackUrl() {
        String url = (cardBundle != null && cardBundle.containsKey("fallback_url")) ? cardBundle.getString("fallback_url") : "";
        if (TextUtils.isEmpty(url)) {
            showErrorView();
            return;
        }

        String deviceId = MainApplication.getSettings().getDeviceId();
        Map<String, String> header = RequestHeaders.buildHeaders(
                deviceId,
                MainApplication.getSettings().getAuthToken(),
                MainApplication.getSettings().getTenant().string(),
                !MainApplication.isLargeScreen(),
                "",
                MainApplication.getSettings().getLanguageCode(),
                AppUtils.getOsVersion(),
                AppUtils.getDeviceName(),
                UserDataHelper.getUserId(),
                MainApplication.getSettings().getLocationCode(),
                MainApplication.getSettings().getRegionId(),
                MainApplication.getSettings().getInstallId()
        );

        url = RequestHeaders.appendDeviceId(url, deviceId);
        this.customCardWebView.loadUrl(url, header);
    }


    /**
     * Pauses the card before dropping the reference, so a released magazine stops its own work.
     */
    private void releaseMagazineCard() {
        if (magazineCard != null) {
            magazineCard.pause();
        }
        this.magazineCard = null;
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        customCardWebView.setVisibility(View.GONE);
    }

    /**
     * The type label is always "campaign", whatever the card's own type.
     */
    private AnalyticsEvent buildAnalyticsEvent(Card2 card) {
        return new AnalyticsEvent(card.getId(), card.getType(), "campaign");
    }

    /**
     * The order matters: views are bound before anything touches them, and the repository is
     * injected before fetchMagazine can use it. The bus listener is then tied to the view's attach
     * state.
     */
    @Override
    public View createView(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_card, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, view);

        MainApplication.getInstance().getAppComponent().inject(this);
        AppUtils.listenOnBusWhileAttached(view, this);

        return view;
    }


    /**
     * Runs when the holder is reused: it pauses any magazine card, resets the WebView's resumed
     * state and unregisters from EventBus. bindCard registers again.
     */
    @Override
    public void onBind() {
        if (magazineCard != null) {
            magazineCard.pause();
        }
        this.customCardWebView.resetResumed();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * The magazine id comes from the bundle, or is an empty string when absent. The result is
     * delivered on the main thread to loadMagazine, and any error goes to onMagazineError, which
     * falls back to the web card.
     */
    public void fetchMagazine() {
        this.disposables.add(this.repository.fetchMagazine(MainApplication.getSettings().getTenant(), (this.cardBundle !=
                null && this.cardBundle.containsKey("magazine_id")) ? this.cardBundle.getString("magazine_id") : "", getSubType())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::loadMagazine, this::onMagazineError));
    }

    /**
     * Maps bundle sub-types to the repository's names: "magazine" becomes "full_page" and
     * "slider_magazine" becomes "slider". "custom_options_video_story_card" and any other value
     * are returned unchanged, and a missing key gives "".
     */
    private String getSubType() {
        String subType = "";
        if (this.cardBundle != null && this.cardBundle.containsKey("sub_type")) {
            subType = this.cardBundle.getString("sub_type");
        }
        switch (subType) {
            case "magazine":
                return "full_page";
            case "slider_magazine":
                return "slider";
            case "custom_options_video_story_card":
                return "custom_options_video_story_card";
        }
        if (this.cardBundle != null && this.cardBundle.containsKey("sub_type")) {
            subType = this.cardBundle.getString("sub_type");
        }
        return subType;
    }

    public void onMagazineLoaded() {
    }


    /**
     * The flag is stored first so the bridge and the focus source see the new value before
     * anything is notified.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        isVisibleToUser = isVisible;

        if (isVisible) {
            // Becoming visible always asks the feed to mute, even though this card has no player.
            this.feedCallback.onMuteChanged(true);
            if (this.magazineCard != null) {
                // The magazine card receives the visibility value itself, true when shown and
                // false when hidden.
                this.magazineCard.onInactive(isVisible);
            } else {
                this.customCardWebView.onResume();
            }
        } else {
            if (this.magazineCard != null) {
                this.magazineCard.onInactive(isVisible);
            } else {
                this.customCardWebView.onPause();
            }
        }
        // The page is told about appearance even when a magazine card is active.
        notifyAppearance(isVisible);
    }


    /**
     * Re-registers with EventBus, undoing the unregister in onBind. The card is cast to NewsCard,
     * so only news cards can be bound here.
     */
    @Override
    public void bindCard(Card card, int cardIndex) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NewsCard newsCard = (NewsCard) card;
        this.bindCard(newsCard.getCard());
    }

    /**
     * INTERNAL and DEFAULT load the URL in this same WebView. ACTIVITY posts a full-story focus
     * event carrying cardId.
     */
    public void handleLink(Activity activity, WebView webview, WebviewLinkHandler handler, String url) {
        switch (handler) {
            case INTERNAL:
            case DEFAULT:
                webview.loadUrl(url);
                break;

            // Builds two view intents, the first restricted to one browser package. It starts the
            // first one that resolves, or the unrestricted intent if neither resolves, and logs
            // any failure instead of throwing.
            case EXTERNAL:
                try {
                    Intent externalIntent = FeedbackIntents.viewIntent(url);
                    externalIntent.setPackage("com.android.chrome");
                    Intent internalIntent = FeedbackIntents.viewIntent(url);
                    Intent intent = FeedbackIntents.findResolvableIntent(activity, Arrays.asList(externalIntent, internalIntent));
                    if (intent != null) {
                        activity.startActivity(intent);
                    } else {
                        activity.startActivity(internalIntent);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                break;

            case ACTIVITY:
                EventBus.getDefault().post(new FocusAnimation(url, null, null,
                        52, cardId, FocusHelper.FocusType.FULL_STORY_FOCUS));
                break;

            default:
                break;
        }
    }

    /**
     * Assumes the context captured in createView is an Activity.
     */
    void openLink(String url) {
        this.handleLink((Activity) context, customCardWebView, this.linkHandler, url);
    }


    @Override
    public void setPlayerListener(CardPlayerCallback feedSmartPlayerView) {
        this.feedCallback = feedSmartPlayerView;
    }

    /**
     * Runs the web setup in order: touch flags, WebView settings, link handler, clients, JS bridge
     * and layer type. resetView then starts the page load, and releaseMagazineCard drops any
     * magazine card left from an earlier bind.
     */
    public void showWebCard() {
        container.setVisibility(View.VISIBLE);

        // Retry shows the WebView again and reloads the fallback URL with fresh headers.
        errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
            @Override
            public void onRetry() {
                CustomCardView.this.showWebView();
                CustomCardView.this.loadFallbackUrl();
            }
        });

        // Each of the three touch flags defaults to false when the bundle or the key is absent.
        boolean consume_touches = (cardBundle!= null && cardBundle.containsKey("webview_consume_touches")) ? cardBundle.getBoolean("webview_consume_touches") : false;
        customCardWebView.setConsumeTouches(consume_touches);

        boolean consume_vertical_touches = (cardBundle!= null && cardBundle.containsKey("webview_consume_vertical_touches")) ? cardBundle.getBoolean("webview_consume_vertical_touches") : false;
        customCardWebView.setConsumeVerticalTouches(consume_vertical_touches);

        boolean consume_horizontal_touches = (cardBundle!= null && cardBundle.containsKey("webview_consume_horizontal_touches")) ? cardBundle.getBoolean("webview_consume_horizontal_touches") : false;
        customCardWebView.setConsumeHorizontalTouches(consume_horizontal_touches);

        WebSettings webSettings = customCardWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached content is used whenever it exists, even if expired, and the network is used only
        // on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        // Pages loaded from file URLs cannot read other files or content from other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(customCardWebView, true);

        // A missing key gives DEFAULT. A null from fromString is mapped to DEFAULT in
        // applyLinkHandler.
        WebviewLinkHandler handler = (cardBundle != null && cardBundle.containsKey("webview_link_handler")) ?
                WebviewLinkHandler.fromString(cardBundle.getString("webview_link_handler")) : WebviewLinkHandler.DEFAULT;
        this.applyLinkHandler(handler);

        customCardWebView.setWebViewClient(createWebViewClient());
        customCardWebView.setWebChromeClient(createChromeClient());

        bridge = createJsBridge();
        // The bridge object is exposed to page scripts as the global "android".
        customCardWebView.addJavascriptInterface(bridge, "android");
        boolean isVideo = (cardBundle!= null && cardBundle.containsKey("is_video")) ? cardBundle.getBoolean("is_video") : false;
        customCardWebView.setIsVideo(isVideo);
        // Software rendering is applied only to non-video pages, and only when the settings enable
        // it.
        if (!isVideo && MainApplication.getSettings().isSoftwareLayerEnabled()) {
            customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.resetView();
        this.releaseMagazineCard();
    }

    /**
     * Hides the web container and starts the async fetch. The content appears later through
     * showMagazine, or through showWebCard if the fetch fails.
     */
    public void showNativeCard() {
        container.setVisibility(View.GONE);
        this.fetchMagazine();
    }

    /**
     * Returns an ActionsBridge only for the four listed host activities and null for any other
     * context.
     */
    protected BaseJsBridge createJsBridge() {
        if (context instanceof HomeActivity || context instanceof OverlayDetailActivity || context instanceof VideoFeedActivity || context instanceof SingleCardActivity) {
            return new ActionsBridge((Activity) context, cardId, this);
        }

        return null;
    }

    protected WebChromeClient createChromeClient() {
        return new ChromeClient();
    }

    protected WebViewClient createWebViewClient() {
        return new InterceptingWebViewClient();
    }

    /**
     * The error itself is ignored; every failure falls back to the web card.
     */
    public void onMagazineError(Throwable t) {
        this.showWebCard();
    }

    /**
     * Builds the magazine card for this data, wires this presenter and cardState into it, and
     * replaces everything in parent with its inflated view. The focus source reads the live
     * visibility flag.
     */
    public void showMagazine(Card2 card) {
        this.magazineCard = MagazineCardView.create(context, card);
        this.magazineCard.updateData(this);
        this.magazineCard.updateState(cardState);
        this.parent.removeAllViews();
        this.magazineCard.inflate(LayoutInflater.from(context), this.parent, true);
        this.magazineCard.setFocusSource(this::isVisibleToUser);
        this.customCardWebView.resetResumed();
    }

    /**
     * Forwards to openMagazineActivity, which acts only when hosted in HomeActivity.
     */
    @Override
    public void onMagazineReady(@NonNull Card2 card, int position, @NonNull ActionClassifier actionClassifier) {
        this.openMagazineActivity(card.getId(), position, actionClassifier);
    }

    @Override
    public void onMagazineFeedReady(@NonNull Card2 card, int position, @NonNull ActionClassifier actionClassifier, @Nullable List<String> list) {
        this.openMagazineFeed(card.getId(), position, actionClassifier, list);
    }

    /**
     * Boolean.TRUE.equals treats a null open-outside or prefer-browser flag as false. Nothing
     * happens outside HomeActivity.
     */
    public void openMagazineActivity(String id, int index, ActionClassifier actionClassifier) {
        if (this.context instanceof HomeActivity) ((HomeActivity) this.context).openLink(new MagazineFeedEvent(id, index, actionClassifier.getClickUrl(), Boolean.TRUE.equals(actionClassifier.getOpenOutside()), Boolean.TRUE.equals(actionClassifier.getPreferChrome()), null, true, true));
    }

    public void openMagazineFeed(String id, int index, ActionClassifier actionClassifier, List<String> list) {
        // A null share text is sent as "". Nothing happens outside HomeActivity.
        if (this.context instanceof HomeActivity) ((HomeActivity) this.context).shareCardLink(new MagazineFeedOpenEvent(id, index, actionClassifier.getShareImageUrl(), list, actionClassifier.getShareText() == null ? "" : actionClassifier.getShareText(), null, null));
    }

    @Override
    public GenericCard getGenericCard() {
        return card;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    /**
     * Re-sends the appearance event with the current flag, so a hidden card sends
     * "custom_card_did_hide".
     */
    public void resumeWebView() {
        customCardWebView.onResume();
        notifyAppearance(isVisibleToUser);
    }

    public void pauseWebView()  {
        customCardWebView.onPause();
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public Rect getBounds() {
        return null;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    /**
     * Clears the ready flag, shows the WebView, hides the close button and reloads the fallback
     * URL. A missing URL ends on the error view instead.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void resetView() {
        isPageReady = false;

        showWebView();

        crossButton.setVisibility(View.GONE);
        loadFallbackUrl();
    }

    @Override
    public View getPlayerView() {
        return view;
    }

    @Override
    public View getActionView() {
        return view;
    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public boolean isVisibleNow() {
        return isVisibleToUser;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.CUSTOM_CARD.toString();
    }

    @Override
    public void onRecycle() {
    }

    /**
     * Clearing cardId also makes isFeedVisible return false from then on.
     */
    @Override
    public void onDetach() {
        this.disposables.clear();
        cardId = null;
    }

    /**
     * Calls the page's "custom_card_did_appear" or "custom_card_did_hide" JavaScript hook.
     */
    public void notifyAppearance(boolean visible) {
        if (visible) {
            AppUtils.callJavascript(customCardWebView, "custom_card_did_appear");
        } else {
            AppUtils.callJavascript(customCardWebView, "custom_card_did_hide");
        }
    }

    /**
     * Only the "data" sub-bundle is kept. For example, a data string whose "data" object has
     * show_as_native_card true takes the native path, and anything else takes the web path.
     */
    public void bindCard(GenericCard card) {
        this.card = card;
        cardId = card.getId();

        Bundle bundle = AppUtils.parseBundle(card.getDataStr());
        this.cardBundle = bundle.getBundle("data");
        isNativeCard = this.cardBundle != null && this.cardBundle.containsKey("show_as_native_card") && this.cardBundle.getBoolean("show_as_native_card");
        if (isNativeCard) {
            showNativeCard();
        } else {
            this.showWebCard();
        }
    }

    /**
     * Unlike bindCard, this keeps the whole parsed bundle as cardBundle and always shows the web
     * card.
     */
    public void bindCardData(String dataStr) {
        this.cardBundle = AppUtils.parseBundle(dataStr);
        this.showWebCard();
    }

    /**
     * Null maps to DEFAULT. Only DEFAULT enables multiple windows, so ChromeClient.onCreateWindow
     * is reached only in that mode.
     */
    void applyLinkHandler(WebviewLinkHandler link_handler) {
        linkHandler = link_handler == null ? WebviewLinkHandler.DEFAULT : link_handler;

        switch (linkHandler) {
            case DEFAULT:
                this.customCardWebView.getSettings().setSupportMultipleWindows(true);
                break;

            case ACTIVITY:
            case INTERNAL:
            case EXTERNAL:
                this.customCardWebView.getSettings().setSupportMultipleWindows(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCardBound(Card card, int cardIndex, List<GenericCard> feedCards) {
        bindCard(card, cardIndex);
    }

    @Override
    public void onCardUpdated(Card card, boolean hasPresentedCard) {

    }

    @Override
    public void onCardSelected(GenericCard genericCard, List<GenericCard> cardStack, boolean isSelected) {

    }

    @Override
    public void onPlayerInit() {

    }

    @Override
    public void onPlayerAttach() {
    }

    @Override
    public void onPlayerPrepare() {

    }

    @Override
    public boolean isPlayerReady() {
        return false;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return null;
    }

    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public VideoSize getCardMeta() {
        return null;
    }

    @Override
    protected void onPlayerBuffer() {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerSeek() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerEnd() {

    }

    @Override
    public void onItemEvent(@NonNull Card2 card, int skipId, @NonNull String event) {

    }

    @OnClick(R.id.container)
    public void onClick() {
    }

    /**
     * Always shows the same fixed toast, whatever the card.
     */
    @Override
    public void onActionClassifierClick() {
        ActivityUtils.showToast(context, "No action classifier click");
    }

    /**
     * Logs the close, then resetView hides the button and reloads the card's fallback URL.
     */
    @OnClick(R.id.cross_button)
    public void onCrossButtonClick() {
        AnalyticsLogger.logCloseCustomTab();
        resetView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserNameAndImageChanged(UserNameAndImageChangedEvent event) {
        // Native magazine cards and unsupported hosts have no JS bridge
        if (this.bridge != null) {
            // Sends the current user profile JSON to the page through the bridge.
            this.bridge.navigateTo(MainApplication.getSettings().getUserProfileJson());
        }
    }

    /**
     * Bridge used for supported hosts. It reports the card's visible actions to the page and
     * leaves the ad and deletion hooks as no-ops.
     */
    class ActionsBridge extends BaseActionsBridge {

        public ActionsBridge(Activity context, String cardId, CustomCardView presenter) {
            super(context, cardId, presenter);
        }

        @Override
        protected void onAdClicked3() {

        }

        @Override
        protected void onAdClickedWithoutSwitch() {

        }

        @JavascriptInterface
        @Override
        public String supportedActions() {
            // Callable from page scripts; it returns the visible action values joined into one
            // string.
            return CustomCardViewAction.joinVisibleValues();
        }

        @Override
        protected void markForDeletion() {

        }
    }

    /**
     * Each hook that touches views posts its work to the UI thread with runOnUiThread, because
     * JavascriptInterface calls arrive on a background thread. This requires the context to be an
     * AppCompatActivity.
     */
    abstract class BaseActionsBridge extends BaseJsBridge {

        public BaseActionsBridge(Activity context, String cardId, CustomCardView presenter) {
            super(context, cardId, presenter);
        }

        @Override
        protected void setCloseButtonVisible(boolean show) {
            ((AppCompatActivity) CustomCardView.this.context).runOnUiThread(() -> runSetCrossButtonVisible(show));
        }

        @Override
        protected void callWeb(String func_name, String... params) {
            ((AppCompatActivity) CustomCardView.this.context).runOnUiThread(() -> runCallWeb(func_name, params));
        }

        @Override
        protected boolean isCardVisible() {
            // Reads the volatile flag directly, with no thread hop.
            return CustomCardView.this.isVisibleToUser;
        }

        @Override
        protected void openFallbackUrl(String fallback_url) {
            ((AppCompatActivity) CustomCardView.this.context).runOnUiThread(() -> runLoadUrl(fallback_url));
        }
        @Override
        protected void toggleActionBar() {
        }

        private void runCallWeb(String func_name, String[] params) {
            AppUtils.callJavascript(customCardWebView, func_name, params);
        }

        private void runLoadUrl(String url) {
            customCardWebView.loadUrl(url);
        }

        private void runSetCrossButtonVisible(boolean show) {
            crossButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both request-interception overloads defer to the default behaviour, so requests are never
     * replaced.
     */
    class InterceptingWebViewClient extends CardWebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    class CardWebViewClient extends WebViewClient {

        /**
         * After each page load it asks the bridge for device parameters with a null argument. It
         * then announces appearance when the feed reports this card as the active one.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (bridge != null) {
                bridge.getDeviceParams(null);
            }

            if (isFeedVisible()) {
                notifyAppearance(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch to the error view; failed subresources leave the
            // page showing.
            if (request.isForMainFrame()) {
                showErrorView();
            }
        }

        /**
         * Always returns true, so the WebView never follows a navigation by itself. Absolute URLs
         * go to openLink, and other non-empty URLs go to openIntentUri. For DEFAULT and INTERNAL,
         * touch consumption is turned off before the link loads in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (AppUtils.isAbsoluteUrl(url)) {
                        if (linkHandler == WebviewLinkHandler.DEFAULT || linkHandler == WebviewLinkHandler.INTERNAL) {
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
     * Chrome client that handles new windows, permissions for camera and microphone, and file
     * picking.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                // The hit-test extra is the URL under the last touch; it is opened through
                // openIntentUri when present.
                WebView.HitTestResult result = view.getHitTestResult();
                String data = result == null ? null : result.getExtra();
                if (!TextUtils.isEmpty(data)) {
                    FeedbackIntents.openIntentUri(view.getContext(), data);
                }

            } catch (Exception e) {
                AppLogger.logException(e);
            }

            // Returning false means no new WebView window is created.
            return false;
        }


        @Override
        public void onPermissionRequest(PermissionRequest request) {

            // Any request from an origin other than the card's own fallback URL is denied before
            // permissions are checked.
            if (!isCardOrigin(request.getOrigin())) {
                request.deny();
                return;
            }

            String[] VIDEO_PERMISSIONS = {
                    permission.CAMERA,
            };

            String[] AUDIO_PERMISSIONS = {
                    permission.RECORD_AUDIO,
            };

            List<String> permissions = new ArrayList<>();

            boolean cameraAdded = false;
            boolean audioAdded = false;
            // Each Android permission is added at most once, and only when it is not already held.
            // For example, a video-and-audio request with the camera granted but not the
            // microphone adds only RECORD_AUDIO.
            for (String resource : request.getResources()) {
                if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    if (!PermissionUtils.hasPermissions(VIDEO_PERMISSIONS) && !cameraAdded) {
                        cameraAdded = true;
                        permissions.add(permission.CAMERA);
                    }
                }

                if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    if (!PermissionUtils.hasPermissions(AUDIO_PERMISSIONS) && !audioAdded) {
                        audioAdded = true;
                        permissions.add(permission.RECORD_AUDIO);
                    }
                }
            }

            // If any permission is missing, the app asks for it with request code 111 and denies
            // this web request, so a later request is needed once the permission is held.
            // Otherwise every requested resource is granted, including types not checked above.
            if (!permissions.isEmpty()) {
                ((Activity) context).requestPermissions(permissions.toArray(new String[permissions.size()]), 111);
                request.deny();
            } else {
                request.grant(request.getResources());
            }
        }

        /**
         * Compares scheme and host case-insensitively, and ports exactly, against the same URL
         * that loadFallbackUrl loads. An unspecified port (-1) matches only another unspecified
         * port.
         */
        private boolean isCardOrigin(Uri origin) {
            String url = (cardBundle != null && cardBundle.containsKey("fallback_url")) ? cardBundle.getString("fallback_url") : "";
            if (origin == null || TextUtils.isEmpty(url)) {
                return false;
            }
            Uri cardUri = Uri.parse(RequestHeaders.appendDeviceId(url, MainApplication.getSettings().getDeviceId()));
            return cardUri.getScheme() != null && cardUri.getScheme().equalsIgnoreCase(origin.getScheme())
                    && cardUri.getHost() != null && cardUri.getHost().equalsIgnoreCase(origin.getHost())
                    && cardUri.getPort() == origin.getPort();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept on the application object so the handler for request code 52412
            // can deliver the chosen files. Returning true tells the WebView the app will invoke
            // it.
            MainApplication.getInstance().fileUploadCallback = filePathCallback;

            Intent chooserIntent = Intent.createChooser(fileChooserParams.createIntent(),
                    AppUtils.getLocalizedString(context, R.string.gallery));

            ((Activity) context).startActivityForResult(chooserIntent, 52412);
            return true;
        }
    }
}
