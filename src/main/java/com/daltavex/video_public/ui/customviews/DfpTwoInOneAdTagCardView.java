/*
 * Shows one ad card that pairs a video player and CTA button with a web view running an HTML ad
 * tag, for ads of type CustomFormatBaseItem or ProviderCustomItem. createView inflates the layout
 * and binds views, setPlayerListener supplies the player callback, and bindCard resets per-card
 * state and fills the views for whichever ad type the card holds. When the ad image finishes
 * loading, resizeLayouts splits the card height between the media area and the web view, then
 * configureWebView installs settings, clients and a JavaScript bridge before loading the generated
 * HTML. Visibility changes play or pause the video, resume or pause the web view, and send
 * appear/hide events into the page. The inner bridge and clients read shared fields such as
 * adData, linkHandler, cardVisible and context.
 */
package com.daltavex.video_public.ui.customviews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.WebviewLinkHandler;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.VideoPlayerAdView;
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.RequestOptions;

public class DfpTwoInOneAdTagCardView extends BaseCardItem {

    @BindView(R.id.mediaContainer)
    ConstraintLayout mediaContainer;
    @BindView(R.id.cardContainer)
    ConstraintLayout cardContainer;
    @BindView(R.id.blackLayer)
    View blackLayer;
    @BindView(R.id.cta)
    TextView cta;
    @BindView(R.id.videoPlayer)
    VideoPlayerAdView videoPlayer;
    /**
     * Besides showing the ad tag, this view's message queue is used to post the layout resize
     * after the ad image arrives.
     */
    @BindView(R.id.customCardWebView)
    CustomCardWebView customCardWebView;
    /**
     * Set by configureWebView; stays null when the context is not a HomeActivity, and
     * onPageFinished checks for that before calling it.
     */
    BaseJsBridge jsBridge;
    @BindView(R.id.stackBg)
    ImageView stackBg;

    private View rootView;
    /**
     * Always the same object as adCard; bindCard assigns both from one argument.
     */
    private Card card;
    /**
     * The ad taken from the card in bindAdData, or null when the card has none; its runtime type
     * picks the branch in every click, configure and load method.
     */
    private BaseItem adData;
    private AdCard adCard;
    private CardPlayerCallback videoAdCallback;
    /**
     * Taken from the parent in createView and later cast to Activity by openUrl, the chrome client
     * and the bridge callbacks, so the parent must sit in an Activity context.
     */
    private Context context;
    private int position;
    /**
     * Zero means the ad gave no ratio; computeMediaWidth then clamps it up to 1.25.
     */
    float aspectRatio;
    /**
     * The ad key, or a random UUID when the card has no ad; cleared by onDetach and passed to the
     * bridge and to ACTIVITY link events.
     */
    private String adId;
    /**
     * Starts as EXTERNAL and is replaced by setLinkHandler during configureWebView.
     */
    WebviewLinkHandler linkHandler = WebviewLinkHandler.EXTERNAL;
    /**
     * True only when the ad's CTA color parsed; it decides whether the blurred image goes into
     * stackBg.
     */
    boolean hasBackgroundColor;
    /**
     * Volatile because the JS bridge reads it through isCardVisible, and bridge calls may come off
     * the UI thread.
     */
    volatile boolean cardVisible;

    /**
     * Reads the ad from the card again rather than trusting older state, so a card with no ad
     * leaves adData null and neither binder runs.
     */
    private void bindAdData() {
        BaseItem ad = null;
        if (hasAd()) {
            ad = ((AdCard) card).getAd();
        }
        adData = ad;

        if (adData instanceof CustomFormatBaseItem) {
            bindNativeAd((CustomFormatBaseItem) adData);
        } else if (adData instanceof ProviderCustomItem) {
            bindVideoAd((ProviderCustomItem) adData);
        }
    }

    /**
     * Assumes card is an AdCard; a null card or a card without an ad both give false.
     */
    private boolean hasAd() {
        return card != null && ((AdCard) card).getAd() != null;
    }

    /**
     * Fills the CTA, video, aspect ratio, CTA color and images; any empty field keeps the value
     * bindCard reset, for example an empty CTA text leaves the previous text in place.
     */
    private void bindNativeAd(CustomFormatBaseItem ad) {
        if (!TextUtils.isEmpty(ad.getCta())) {
            cta.setText(ad.getCta());
        }

        if (!TextUtils.isEmpty(ad.getVideoUrl())) {
            videoPlayer.bindAd(ad.getVideoUrl(), false, videoAdCallback);
        }

        // Only a non-zero ratio is taken, so 0 keeps the reset value that resizeLayouts later
        // clamps.
        if (ad.getVideoAspectRatio() != 0) {
            aspectRatio = ad.getVideoAspectRatio();
        }

        String ctaBackgroundColor = ad.getCtaBackgroundColor();
        if (!TextUtils.isEmpty(ctaBackgroundColor)) {
            // Color.parseColor throws on an unknown string; the catch then leaves
            // hasBackgroundColor false and the black layer visible, as bindCard set them.
            try {
                int ctaBgColor = Color.parseColor(ctaBackgroundColor);
                hasBackgroundColor = true;
                cta.setBackgroundColor(ctaBgColor);
                blackLayer.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        } else {
            hasBackgroundColor = false;
        }

        // Glide delivers on the main thread, but post defers the resize until pending layout on
        // the web view has run, so the widths and heights read in resizeLayouts are set.
        Glide.with(MainApplication.getInstance())
                .asBitmap()
                .load(ad.getImage())
                .into(new CustomTarget<Bitmap>() {
                    private void applyBitmap(Bitmap resource) {
                        resizeLayouts(resource);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        customCardWebView.post(() -> {
                            applyBitmap(resource);
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        // The blurred background image is fetched only when it has a use: as the media background
        // when the flag is on, or behind the card when no CTA color was applied.
        final boolean showVideoBackground = ad.isShowVideoBackgroundImage();
        String url = ad.getVideoBackgroundImage();
        if (!TextUtils.isEmpty(url) && (showVideoBackground || !hasBackgroundColor)) {
            // Loaded at full size and blurred with radius 16 after downsampling by 8, giving one
            // drawable that both targets below can reuse.
            Glide.with(MainApplication.getInstance())
                    .load(url)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(16, 8)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (showVideoBackground) {
                                ViewCompat.setBackground(mediaContainer, resource);
                            }

                            // Reads the field when the image arrives, not when the load started.
                            if (!hasBackgroundColor) {
                                Glide.with(MainApplication.getInstance())
                                        .load(resource)
                                        .into(stackBg);
                            }
                        }
                    });
        }
    }

    /**
     * Same steps as bindNativeAd, applied to a ProviderCustomItem.
     */
    private void bindVideoAd(ProviderCustomItem ad) {
        if (!TextUtils.isEmpty(ad.getCta())) {
            cta.setText(ad.getCta());
        }

        if (!TextUtils.isEmpty(ad.getVideoUrl())) {
            videoPlayer.bindAd(ad.getVideoUrl(), false, videoAdCallback);
        }

        if (ad.getVideoAspectRatio() != 0) {
            aspectRatio = ad.getVideoAspectRatio();
        }

        String ctaBackgroundColor = ad.getCtaBackgroundColor();
        if (!TextUtils.isEmpty(ctaBackgroundColor)) {
            try {
                int ctaBgColor = Color.parseColor(ctaBackgroundColor);
                hasBackgroundColor = true;
                cta.setBackgroundColor(ctaBgColor);
                blackLayer.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        } else {
            hasBackgroundColor = false;
        }

        // Posting to the web view puts resizeLayouts, and through it configureWebView, after
        // pending layout, as in the native branch.
        Glide.with(MainApplication.getInstance())
                .asBitmap()
                .load(ad.getImage())
                .into(new CustomTarget<Bitmap>() {
                    private void applyBitmap(Bitmap resource) {
                        resizeLayouts(resource);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        customCardWebView.post(() -> {
                            applyBitmap(resource);
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        final boolean showVideoBackground = ad.isShowVideoBackgroundImage();
        String url = ad.getVideoBackgroundImage();
        // Same rule as the native branch: fetch only if the blurred image goes to the media
        // background or to stackBg.
        if (!TextUtils.isEmpty(url) && (showVideoBackground || !hasBackgroundColor)) {
            Glide.with(MainApplication.getInstance())
                    .load(url)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(16, 8)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (showVideoBackground) {
                                ViewCompat.setBackground(mediaContainer, resource);
                            }

                            if (!hasBackgroundColor) {
                                Glide.with(MainApplication.getInstance())
                                        .load(resource)
                                        .into(stackBg);
                            }
                        }
                    });
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflated without attaching; the caller adds rootView to the parent.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_in_one_video_ad_tag, parent, false);
        context = parent.getContext();
        // Must run before bindCard or any visibility call, because those touch the bound views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void onBind() {
        // Stops the previous ad's video and resets the web view's resumed state before new data is
        // bound.
        videoPlayer.release();
        customCardWebView.resetResumed();
    }

    @Override
    public void onVisibilityChanged(final boolean visible) {
        // Stored first so bridge calls made during the steps below already see the new state.
        cardVisible = visible;
        if (visible) {
            // videoAdCallback is used without a null check, so setPlayerListener must have run
            // before the card first becomes visible.
            videoAdCallback.onMuteChanged(false);
            videoPlayer.play();
            customCardWebView.onResume();
        } else {
            videoPlayer.pause();
            customCardWebView.onPause();
        }
        // Runs for both directions after the player and web view change state, so the page hears
        // about it last.
        notifyVisibility(visible);
    }

    @Override
    public void onDetach() {
        // After detach getTitle3 returns null until the next bindCard.
        adId = null;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.AD;
    }

    @Override
    public View getPlayerView() {
        return mediaContainer;
    }

    @Override
    public String getTitle3() {
        return adId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.AD_VIEW.toString();
    }

    @Override
    public void bindCard(Card card, int position) {
        this.position = position;
        this.card = card;
        this.adCard = (AdCard) card;
        // A card without an ad still gets a unique id from a fresh UUID, so getTitle3 and the
        // bridge always have a value after binding.
        adId = card != null && ((AdCard) card).getAd() != null ? ((AdCard) card).getAd().getKey() : AppUtils.generateUuid();
        // These resets come before bindAdData because the binders only change the CTA color, black
        // layer and ratio when the ad supplies valid values.
        hasBackgroundColor = false;
        cta.setBackgroundColor(Color.TRANSPARENT);
        blackLayer.setVisibility(View.VISIBLE);
        aspectRatio = 0;
        bindAdData();
    }

    @Override
    public void setPlayerListener(CardPlayerCallback videoPlayerListener) {
        videoAdCallback = videoPlayerListener;
    }

    /**
     * Called from the bridge's onAdClicked3. Picks the branch from adData but casts the ad read
     * from adCard, which bindCard set from the same card; it records the ad in the matching
     * repository when one exists, then reports an "Image" click.
     */
    void handleNativeImageClick() {
        if (adData instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem baseItem = (CustomFormatBaseItem) adCard.getAd();
            if (MainApplication.getInstance().getFeedRepository() != null) {
                MainApplication.getInstance().getFeedRepository().setNativeAdDefault(baseItem);
            }
            baseItem.getCustomFormatAd().performClick("Image");
        } else if (adData instanceof ProviderCustomItem) {
            ProviderCustomItem baseItem = (ProviderCustomItem) adCard.getAd();
            if (MainApplication.getInstance().getUserRepo() != null) {
                MainApplication.getInstance().getUserRepo().setCurrentNativeAd(baseItem);
            }
            baseItem.getVideoAd().performClick("Image");
        }
    }

    /**
     * Like handleNativeImageClick, but the repositories get setNativeAdState or setCurrentAd with
     * true instead of the default or native-ad setter.
     */
    void handleVideoImageClick() {
        if (adData instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem baseItem = (CustomFormatBaseItem) adCard.getAd();
            if (MainApplication.getInstance().getFeedRepository() != null) {
                MainApplication.getInstance().getFeedRepository().setNativeAdState(baseItem, true);
            }
            baseItem.getCustomFormatAd().performClick("Image");
        } else if (adData instanceof ProviderCustomItem) {
            ProviderCustomItem baseItem = (ProviderCustomItem) adCard.getAd();
            if (MainApplication.getInstance().getUserRepo() != null) {
                MainApplication.getInstance().getUserRepo().setCurrentAd(baseItem, true);
            }
            baseItem.getVideoAd().performClick("Image");
        }
    }

    /**
     * Clamps the ratio to 1.25..3 and divides the card width by it; with width 1000, ratio 0 gives
     * 800, ratio 2 gives 500 and ratio 4 gives 333. resizeLayouts uses the result as a height.
     */
    int computeMediaWidth(float ratio) {
        return (int) (cardContainer.getWidth() / Math.min(Math.max(1.25f, ratio), 3));
    }

    /**
     * DEFAULT and INTERNAL load in the card's own web view, ACTIVITY posts a FocusAnimation event
     * carrying the URL and adId, and EXTERNAL starts an outside view intent.
     */
    public void openLink(Activity activity, WebView webView, WebviewLinkHandler linkHandler, String url) {
        switch (linkHandler) {
            case DEFAULT:
                // fall through
            case INTERNAL:
                webView.loadUrl(url);
                break;
            case ACTIVITY:
                EventBus.getDefault().post(new FocusAnimation(url, null, null, 52,
                        adId, FocusHelper.FocusType.FULL_STORY_FOCUS));
                break;
            case EXTERNAL:
                // Builds two view intents for the URL, the first limited to one browser package,
                // and starts whichever findResolvableIntent returns, or the unrestricted one when
                // it returns null; a failure to start is logged, not thrown.
                try {
                    Intent intent = FeedbackIntents.viewIntent(url);
                    intent.setPackage("com.android.chrome");
                    Intent chooserIntent = FeedbackIntents.viewIntent(url);
                    Intent resolvable = FeedbackIntents.findResolvableIntent(activity, Arrays.asList(intent, chooserIntent));
                    if (resolvable == null) {
                        activity.startActivity(chooserIntent);
                    } else {
                        activity.startActivity(resolvable);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                break;
        }
    }

    void openUrl(String url) {
        // The cast requires the context saved in createView to be an Activity.
        openLink((Activity) context, customCardWebView, linkHandler, url);
    }

    /**
     * Called from resizeLayouts each time the ad image arrives. A null ad turns every
     * touch-consume flag off and gives the DEFAULT link handler.
     */
    public void configureWebView() {
        if (adData instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem ad = adCard != null ? (CustomFormatBaseItem) adCard.getAd() : null;
            customCardWebView.setConsumeTouches(ad != null && ad.isWebViewConsumeTouches());
            customCardWebView.setConsumeVerticalTouches(ad != null && ad.isWebViewConsumeVerticalTouches());
            customCardWebView.setConsumeHorizontalTouches(ad != null && ad.isWebViewConsumeHorizontalTouches());

            WebSettings settings = customCardWebView.getSettings();
            // Ad tags need scripts and DOM storage; the cache mode serves cached copies first, and
            // compatibility mixed-content mode lets some http resources load inside the https base
            // page.
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setDomStorageEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookies are turned on just for this web view.
            cookieManager.setAcceptThirdPartyCookies(customCardWebView, true);
            // setLinkHandler runs before the clients are installed, so the multiple-window setting
            // and the handler used by shouldOverrideUrlLoading are in place before any page loads.
            setLinkHandler(ad != null ? WebviewLinkHandler.fromString(ad.getWebViewLinkHandler()) : WebviewLinkHandler.DEFAULT);
            customCardWebView.setWebViewClient(createWebViewClient());
            customCardWebView.setWebChromeClient(createChromeClient());
            jsBridge = createJsBridge();
            // Registered as "android", so the page reaches the bridge as window.android.
            customCardWebView.addJavascriptInterface(jsBridge, "android");

            boolean isVideo = ad != null && ad.isVideoCard();
            customCardWebView.setIsVideo(isVideo);
            // Non-video ads fall back to a software layer when the app settings ask for it; video
            // ads keep the default layer.
            if (!isVideo && MainApplication.getSettings().shouldUseSoftwareLayer()) {
                customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } else if (adData instanceof ProviderCustomItem) {
            ProviderCustomItem ad = adCard != null ? (ProviderCustomItem) adCard.getAd() : null;
            customCardWebView.setConsumeTouches(ad != null && ad.isWebViewConsumeTouches());
            customCardWebView.setConsumeVerticalTouches(ad != null && ad.isWebViewConsumeVerticalTouches());
            customCardWebView.setConsumeHorizontalTouches(ad != null && ad.isWebViewConsumeHorizontalTouches());

            WebSettings settings = customCardWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setDomStorageEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(customCardWebView, true);
            setLinkHandler(ad != null ? WebviewLinkHandler.fromString(ad.getWebViewLinkHandler()) : WebviewLinkHandler.DEFAULT);
            customCardWebView.setWebViewClient(createWebViewClient());
            customCardWebView.setWebChromeClient(createChromeClient());
            jsBridge = createJsBridge();
            customCardWebView.addJavascriptInterface(jsBridge, "android");

            boolean isVideo = ad != null && ad.isVideoCard();
            customCardWebView.setIsVideo(isVideo);
            if (!isVideo && MainApplication.getSettings().shouldUseSoftwareLayer()) {
                customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // Runs for any adData type, but loadAdHtml loads nothing unless the ad is one of the two
        // handled types.
        loadHtmlContent();
    }

    /**
     * A bridge exists only when the card lives in a HomeActivity; elsewhere null is returned.
     */
    protected BaseJsBridge createJsBridge() {
        if (context instanceof HomeActivity) {
            return new AdJsBridge((Activity) context, adId);
        } else {
            return null;
        }
    }

    protected WebChromeClient createChromeClient() {
        return new CardChromeClient();
    }

    protected WebViewClient createWebViewClient() {
        return new InterceptingWebViewClient();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadHtmlContent() {
        loadAdHtml();
    }

    /**
     * Null ad fields become empty strings before AdHtmlBuilder joins the tag, up to three
     * impression pixels, the click tracker, image and campaign title into one page.
     */
    void loadAdHtml() {
        if (adData instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem ad = (CustomFormatBaseItem) adCard.getAd();

            String adTag = AppUtils.firstNonNull(ad.getAdTag(), "");
            String trackingUrl1 = AppUtils.firstNonNull(ad.getThirdPartyImpressionTracker(), "");
            String trackingUrl2 = AppUtils.firstNonNull(ad.getThirdPartyImpressionTracker2(), "");
            String trackingUrl3 = AppUtils.firstNonNull(ad.getThirdPartyImpressionTracker3(), "");
            String clickTracker = AppUtils.firstNonNull(ad.getThirdPartyClickTracker(), "");

            String imageUrl = AppUtils.firstNonNull(ad.getImage(), "");
            String title = AppUtils.firstNonNull(ad.getCampaign(), "");
            String html = new AdHtmlBuilder.Builder()
                    .setExtraHtml(adTag)
                    .setPixelUrl(trackingUrl1)
                    .setPixelUrl2(trackingUrl2)
                    .setPixelUrl3(trackingUrl3)
                    .setTrackingUrl(clickTracker)
                    .setImageUrl(imageUrl)
                    .setTitle(title)
                    .build();
            // Loading with a fixed base URL gives the generated HTML an origin that relative links
            // and cookies resolve against.
            customCardWebView.loadDataWithBaseURL("https://site.example/", html, "text/html", "utf-8", null);
        } else if (adData instanceof ProviderCustomItem) {
            ProviderCustomItem ad = (ProviderCustomItem) adCard.getAd();

            String adTag = AppUtils.firstNonNull(ad.getAdTag(), "");
            String trackingUrl1 = AppUtils.firstNonNull(ad.getThirdPartyImpressionTracker(), "");
            String trackingUrl2 = AppUtils.firstNonNull(ad.getThirdPartyImpressionTracker2(), "");
            String trackingUrl3 = AppUtils.firstNonNull(ad.getThirdPartyImpressionTracker3(), "");
            String clickTracker = AppUtils.firstNonNull(ad.getThirdPartyClickTracker(), "");

            String imageUrl = AppUtils.firstNonNull(ad.getImage(), "");
            String title = AppUtils.firstNonNull(ad.getCampaign(), "");
            String html = new AdHtmlBuilder.Builder()
                    .setExtraHtml(adTag)
                    .setPixelUrl(trackingUrl1)
                    .setPixelUrl2(trackingUrl2)
                    .setPixelUrl3(trackingUrl3)
                    .setTrackingUrl(clickTracker)
                    .setImageUrl(imageUrl)
                    .setTitle(title)
                    .build();
            customCardWebView.loadDataWithBaseURL("https://site.example/", html, "text/html", "utf-8", null);
        }
    }

    /**
     * Calls the page's custom_card_did_appear or custom_card_did_hide function.
     */
    void notifyVisibility(boolean visible) {
        if (visible) {
            AppUtils.callJavascript(customCardWebView, "custom_card_did_appear");
        } else {
            AppUtils.callJavascript(customCardWebView, "custom_card_did_hide");
        }
    }

    /**
     * Changes only the height in the view's current layout params, so the view must already have
     * params, which inflation provides.
     */
    public void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * A null handler becomes DEFAULT. Only DEFAULT turns on multiple-window support, which is what
     * lets CardChromeClient.onCreateWindow run for pages that open new windows.
     */
    void setLinkHandler(WebviewLinkHandler linkHandler) {
        if (linkHandler == null) {
            linkHandler = WebviewLinkHandler.DEFAULT;
        }

        this.linkHandler = linkHandler;

        WebSettings webSettings = customCardWebView.getSettings();
        switch (linkHandler) {
            case DEFAULT:
                webSettings.setSupportMultipleWindows(true);
                break;
            case INTERNAL:
            case ACTIVITY:
            case EXTERNAL:
                webSettings.setSupportMultipleWindows(false);
                break;
        }
    }

    // Splits the card height between the media area and the web view, based on the ad image's shape
    void resizeLayouts(Bitmap resource) {
        // Width over height of the ad image, for example 2.0 for a 1000 by 500 image.
        float bitmapAspectRatio = (resource.getWidth() * 1f) / resource.getHeight();

        int standardWidth = cardContainer.getWidth();
        int webViewHeight = customCardWebView.getHeight();
        int mediaContainerHeight = mediaContainer.getHeight();

        int correctedMediaHeight = computeMediaWidth(aspectRatio);

        int ctaHeight = (int) MainApplication.getInstance().getResources().getDimension(R.dimen.two_in_one_ad_tag_cta_height);

        int height = cardContainer.getHeight();

        int correctedStdHeight = (int) (standardWidth / bitmapAspectRatio);
        // Shifts the current media height by the difference between the image's scaled height and
        // the current web view height.
        int correctedWebHeight = mediaContainerHeight - (correctedStdHeight - webViewHeight);

        // Example: card 1000 by 1400, image ratio 2 gives correctedStdHeight 500; with web view
        // 300 and media 400, correctedWebHeight is 400 - (500 - 300) = 200; ratio 0 gives
        // correctedMediaHeight 800; the media area takes 800 and, with a CTA of 100, the web view
        // gets 1400 - 800 - 100 = 500.
        int webViewHeight2 = height - Math.max(correctedMediaHeight, correctedWebHeight) - ctaHeight;

        setViewHeight(mediaContainer, Math.max(correctedMediaHeight, correctedWebHeight));
        setViewHeight(customCardWebView, webViewHeight2);

        // Runs only after the heights are set, so the ad HTML loads into a web view that already
        // has its final size.
        configureWebView();
    }

    /**
     * Records the ad as the current one in the matching repository, then reports a "CTA" click to
     * the ad object.
     */
    @OnClick(R.id.cta)
    public void onCtaClick() {
        if (adData instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem baseItem = hasAd() ? (CustomFormatBaseItem) ((AdCard) card).getAd() : null;

            if (baseItem != null) {
                MainApplication.getInstance().getFeedRepository().setNativeAdDefault(baseItem);
                baseItem.getCustomFormatAd().performClick("CTA");
            }
        } else if (adData instanceof ProviderCustomItem) {
            ProviderCustomItem baseItem = hasAd() ? (ProviderCustomItem) ((AdCard) card).getAd() : null;

            if (baseItem != null) {
                MainApplication.getInstance().getUserRepo().setCurrentNativeAd(baseItem);
                baseItem.getVideoAd().performClick("CTA");
            }
        }
    }

    /**
     * Only ads that enable video clicks react; others ignore taps on the media area.
     */
    @OnClick(R.id.mediaContainer)
    public void onMediaContainerClick() {
        if (adData instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem baseItem = hasAd() ? (CustomFormatBaseItem) ((AdCard) card).getAd() : null;
            if (baseItem != null && baseItem.isEnableVideoClick()) {
                MainApplication.getInstance().getFeedRepository().setNativeAdDefault(baseItem);
                baseItem.getCustomFormatAd().performClick("VIDEOCLICKED");
            }
        } else if (adData instanceof ProviderCustomItem) {
            ProviderCustomItem baseItem = hasAd() ? (ProviderCustomItem) ((AdCard) card).getAd() : null;
            if (baseItem != null && baseItem.isEnableVideoClick()) {
                MainApplication.getInstance().getUserRepo().setCurrentNativeAd(baseItem);
                baseItem.getVideoAd().performClick("VIDEOCLICKED");
            }
        }
    }

    // region: class BaseAdJsBridge
    abstract class BaseAdJsBridge extends BaseJsBridge {

        /**
         * Passes the host activity and ad id to BaseJsBridge; the overrides below tie bridge
         * actions to this card's views and state.
         */
        public BaseAdJsBridge(Activity activity, String adId) {
            super(activity, adId);
        }

        /**
         * Lets the page ask whether the card is on screen, from the volatile field set in
         * onVisibilityChanged.
         */
        @Override
        protected boolean isCardVisible() {
            return cardVisible;
        }

        @Override
        protected void toggleActionBar() {

        }

        /**
         * WebView calls must be made on the UI thread, so the load is moved there through the
         * activity.
         */
        @Override
        protected void openFallbackUrl(String url) {
            ((AppCompatActivity) getViewContext(DfpTwoInOneAdTagCardView.this)).runOnUiThread(() ->
                    loadUrlOnUiThread(url));
        }

        @Override
        protected void setCloseButtonVisible(boolean visible) {
        }

        private void loadUrlOnUiThread(String url) {
            customCardWebView.loadUrl(url);
        }

        /**
         * Runs the page function on the UI thread with the given params through
         * AppUtils.callJavascript.
         */
        @Override
        protected void callWeb(final String function, String... params) {
            ((AppCompatActivity) getViewContext(DfpTwoInOneAdTagCardView.this))
                    .runOnUiThread(() -> evaluateJs(function, params));
        }

        private void evaluateJs(String function, String[] params) {
            AppUtils.callJavascript(customCardWebView, function, params);
        }
    }
    // endregion

    // region: class AdJsBridge
    class AdJsBridge extends BaseAdJsBridge {

        /**
         * Concrete bridge created by createJsBridge.
         */
        public AdJsBridge(Activity activity, String adId) {
            super(activity, adId);
        }

        /**
         * Reports to the page every action name CustomCardViewAction defines, joined into one
         * string.
         */
        @Override
        @JavascriptInterface
        public String supportedActions() {
            return CustomCardViewAction.joinAllValues();
        }

        /**
         * Routes this bridge click to the image click with the default repository setters.
         */
        @Override
        protected void onAdClicked3() {
            handleNativeImageClick();
        }

        /**
         * Routes this bridge click to the image click that marks the ad state as true.
         */
        @Override
        protected void onAdClickedWithoutSwitch() {
            handleVideoImageClick();
        }

        @Override
        protected void markForDeletion() {

        }
    }
    // endregion

    // region: class CardChromeClient
    class CardChromeClient extends WebChromeClient {

        /**
         * Hands the link under the last touch to openIntentUri instead of opening a window;
         * returning false tells the WebView no window was created. It only runs when multiple
         * windows are on, which is the DEFAULT handler.
         */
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

        /**
         * Asks the activity for any camera or microphone permission the page wants and the app
         * lacks, each at most once, then denies the web request in both branches, so the page has
         * to ask again to get access.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            String[] videoPermission = {Manifest.permission.CAMERA};
            String[] audioPermission = {Manifest.permission.RECORD_AUDIO};
            List<String> permissionRequestArr = new ArrayList<>();

            String[] resources = request.getResources();
            boolean hasCameraPermissionRequest = false;
            boolean hasAudioPermissionRequest = false;

            for (String resource : resources) {
                if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    if (!PermissionUtils.hasPermissions(videoPermission) && !hasCameraPermissionRequest) {
                        permissionRequestArr.add(Manifest.permission.CAMERA);
                        hasCameraPermissionRequest = true;
                    }
                }

                if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    if (!PermissionUtils.hasPermissions(audioPermission) && !hasAudioPermissionRequest) {
                        permissionRequestArr.add(Manifest.permission.RECORD_AUDIO);
                        hasAudioPermissionRequest = true;
                    }
                }
            }

            if (!permissionRequestArr.isEmpty()) {
                ((Activity) getViewContext(DfpTwoInOneAdTagCardView.this)).requestPermissions(permissionRequestArr.toArray(new String[permissionRequestArr.size()]), 111);
                request.deny();
            } else {
                request.deny();
            }
        }

        /**
         * Stores the callback on the application object for the activity result to deliver the
         * chosen files, and returns true so the WebView waits for that callback.
         */
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            MainApplication.getInstance().fileUploadCallback = filePathCallback;
            ((Activity) getViewContext(DfpTwoInOneAdTagCardView.this)).startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(),
                    AppUtils.getLocalizedString(getViewContext(DfpTwoInOneAdTagCardView.this), R.string.gallery)),
                    52412);
            return true;
        }
    }
    // endregion

    // region: class LinkWebViewClient
    class LinkWebViewClient extends WebViewClient {

        /**
         * After each page load the bridge, when present, is asked for device params.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (jsBridge != null) {
                jsBridge.getDeviceParams(null);
            }
        }

        /**
         * Only errors for the main page start a reload request; failed subresources are left to
         * the page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                handleLoadError(DfpTwoInOneAdTagCardView.this);
            }
        }

        /**
         * Non-empty absolute URLs go through openUrl and the current link handler; for DEFAULT and
         * INTERNAL touch consumption is turned off first since the page will change. Other URLs go
         * to openIntentUri. Returning true means the WebView never loads a URL itself, so in-view
         * loads happen only through openLink's loadUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (AppUtils.isAbsoluteUrl(url)) {
                        if (linkHandler == WebviewLinkHandler.DEFAULT ||
                                linkHandler == WebviewLinkHandler.INTERNAL) {
                            customCardWebView.setConsumeTouches(false);
                        }
                        openUrl(url);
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
    // endregion

    // region: class InterceptingWebViewClient
    class InterceptingWebViewClient extends LinkWebViewClient {

        /**
         * Both overloads defer to WebViewClient, whose default response is null, so every request
         * loads normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }
    // endregion

    static Context getViewContext(DfpTwoInOneAdTagCardView view) {
        // Returns the context saved in createView, which is null before then; the inner classes
        // cast it to an Activity.
        return view.context;
    }

    /**
     * Called by LinkWebViewClient when the main page fails to load.
     */
    static void handleLoadError(DfpTwoInOneAdTagCardView view) {
        view.onReloadRequested();
    }

    private void onReloadRequested() {

    }
}
