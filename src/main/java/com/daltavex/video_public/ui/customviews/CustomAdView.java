/*
 * Shows a bottom-bar ad inside a card. The ad is either one already fetched by the app's ad
 * manager or cache store, or a fresh Google Mobile Ads request built from the card's bottom-bar
 * metadata. bind() stores the card and position and calls loadAd(), which routes to a banner,
 * unified native, custom-format or combined AdLoader request. Each success callback fills its own
 * container, and a show method makes only that container visible and posts a PositionHolder event.
 * Custom formats render as an image with text, an image call-to-action, an auto-scrolling
 * carousel, or HTML in a WebView driven by a JavaScript bridge. Impressions depend on call order:
 * resumeAd() must set the resumed flag before pauseAd() records and logs the impression, and
 * pauseAd() clears the flag again.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daltavex.video_public.R;
import com.daltavex.video_public.ads.models.AdSizeObj;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.WebviewLinkHandler;
import com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.ads.AdItem;
import app.ads.AdManagerAdItem;
import app.ads.CustomFormatAdWrapper;
import app.ads.NativeAdItem;
import app.ads.NativeCustomFormatItem;
import app.adapter.SlidePagerAdapter;
import app.media.AdHtmlBuilder;
import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.FlagState;
import app.media.PermissionUtils;
import app.media.PositionHolder;
import app.media.StringUtils;
import pagetransform.CubeTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("deprecation")
public class CustomAdView extends FrameLayout {

    /**
     * Allow-list of custom format ids, filled by the constructor with the four template constants;
     * getTemplates() keeps only the card's template ids found here, so a loader is never
     * registered for a format that applyCustomFormat() cannot render.
     */
    public final Set<String> templateIds = new HashSet<>();
    /**
     * These ids are compared with NativeCustomFormatAd.getCustomFormatId(). Because they are final
     * fields initialised with literals, they are constant expressions, which is what lets
     * applyCustomFormat() use them as switch case labels.
     */
    private final String imageTemplateId = "11951515", ctaTemplateId = "12154964", webTemplateId = "12277198", carouselTemplateId = "12371258";
    //general properties def for all
    public boolean adShown = false;
    /**
     * Image view used only by the call-to-action template; the image template hides it and shows
     * the plain image plus the text block instead.
     */
    @BindView(R.id.bottom_bar_cta)
    public BottomBarCtaDrawable imageBottomBarCta;
    /**
     * Kind of ad that arrived through the combined AdLoader ("BANNER", "NATIVE" or "UNIFIED").
     * loadAd() resets it to null, and showAdViews() prefers it over the card's configured type,
     * because the combined loader may return any of the registered kinds.
     */
    private String adKind;
    private AdManagerAdView adManagerView;
    private String pendingAdId;
    /**
     * Replaced before every image load. Its success branch attaches the click listener and binds
     * the text, so an image ad's headline and body appear only after its image is ready. Its
     * failure branch runs the same failure path as a failed ad request.
     */
    private RequestListener<Drawable> glideListener;
    /**
     * Adapter position of the hosting card. It is passed to the ad manager and cache store, stored
     * in CustomFormatAdWrapper, posted in PositionHolder events and sent with every analytics
     * call.
     */
    private int cardPosition;
    private List<AdItem> adItems = new ArrayList<>();
    @BindView(R.id.image)
    CustomImageView image;
    @BindView(R.id.ad_body)
    MaxLinesTextView adBody;
    @BindView(R.id.text_container)
    RelativeLayout textContainer;
    @BindView(R.id.ad_btn_action)
    TextView adBtnAction;
    @BindView(R.id.ad_title)
    MaxLinesTextView adTitle;
    @BindView(R.id.loading_image)
    ImageView loadingImage;
    @BindView(R.id.loading_text)
    TextView loadingFeedText;
    /**
     * Card currently bound. Whether it carries bottom-bar metadata (getBottomBarDfp) decides
     * between the live-request path and the cached-item path throughout the class.
     */
    private GenericCard card;
    /**
     * Set true at the start of loadAd(), before any result arrives, so a repeated bind() of the
     * same card does not request again. It is cleared by onAdFailed(), destroyAds() and a bind()
     * to a card with a different id.
     */
    private boolean adLoaded;
    /**
     * Type read from a cached item (or its title for "COMBINED" items). getAdType() returns it
     * only when the card has no bottom-bar metadata.
     */
    private String adType;
    /**
     * Request budget. init() sets it to 1 and every loadAd() subtracts one. onAdFailed() reloads
     * only while it is still positive, so with the starting value of 1 the first load leaves 0 and
     * a first failure goes straight to failure handling.
     */
    private int pendingRequests;
    /**
     * True once some ad has been put on screen. pauseAd() logs a banner impression only when this
     * and resumed are both true.
     */
    private boolean adReady;
    private Bundle savedState;
    /**
     * Set by resumeAd() and cleared at the end of pauseAd(); an impression is reported only for an
     * ad that was resumed since the last pause.
     */
    private boolean resumed;
    /**
     * Pre-fetched item taken for this position on the cached path. retryLoadCached() tries again
     * only while this is null, and pauseAd() reports it as shown.
     */
    private AdItem adItem;
    /**
     * Listener shared by the banner view and the direct native/unified AdLoaders. It is built in
     * init(), so it exists before the first bind().
     */
    private AdListener adListener;
    //end properties def for all
    //properties def for card ad
    @BindView(R.id.unified_ad_view_container)
    NativeAdView unifiedNativeAdViewContainer;
    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;
    @BindView(R.id.card_container)
    ViewGroup cardContainer;
    @BindView(R.id.publisher_ad_view_container)
    FrameLayout publisherAdViewContainer;
    @BindView(R.id.native_ad_view_container)
    FrameLayout nativeAdViewContainer;
    /**
     * Cached item viewed as a custom-format item. The web card reads its tag and trackers, and the
     * JavaScript bridge click methods go through its custom format ad, so those paths need it set
     * by bindWebCard().
     */
    NativeCustomFormatItem adConfig;
    NativeAd nativeAd;
    /**
     * Wrapper around the custom format ad now shown, holding its ad unit, load time, expiry and
     * position. Text binding, the click listener, pauseAd() impressions and destroyAds() all read
     * it; null means no custom format ad is live.
     */
    CustomFormatAdWrapper customAdData;
    //end properties def for card ad
    //properties def for web ad
    @BindView(R.id.adTag_view)
    CustomCardWebView customCardWebView;
    /**
     * Bridge registered on the WebView under the name "android". It is null when the context is
     * not a HomeActivity, in which case onPageFinished() skips the device-parameter call.
     */
    BaseJsBridge jsBridge;
    /**
     * How the web card opens links. It is EXTERNAL until bindWebCard() calls setLinkHandler(),
     * which also toggles multiple-window support to match.
     */
    WebviewLinkHandler linkHandler = WebviewLinkHandler.EXTERNAL;
    @BindView(R.id.viewPagerBottomBarAd)
    ViewPager2 viewPagerBottomBarAd;
// end properties def for web ad

    //properties def for carousel ad
    private int viewPagerPosition = 0, pageCount = -1;
    /**
     * Handler created with the constructing thread's looper, so the carousel runnable and its
     * fake-drag calls run on the UI thread that owns the ViewPager2.
     */
    Handler handler = new Handler();
    /**
     * Carousel auto-scroll. Each run advances one page, wrapping to the first page after the last,
     * then reposts itself every 3000 ms. It does nothing, and stops reposting, while pageCount is
     * -1, meaning no carousel is bound.
     */
    Runnable autoScrollRunnable = new Runnable() {
        // Last animated value already applied, so each animation frame drags only by its own
        // growth rather than the full running total.
        int lastOffset = 0;

        // Converts the animator's running value into an incremental drag. For frames at 0, 120 and
        // 300 px the pager is fake-dragged by -120 and then -180, so the drags add up to the
        // animator's end value.
        private void applyScroll(ValueAnimator va, ValueAnimator animation) {
            int currentOffset = (Integer) va.getAnimatedValue();
            float offsetDelta = currentOffset - lastOffset;
            viewPagerBottomBarAd.fakeDragBy(-offsetDelta);
            lastOffset = currentOffset;
        }

        @Override
        public void run() {
            if (getPageCount(CustomAdView.this) != -1) {
                // Next page with wrap-around. With pageCount 3, position 1 gives 2, and position 2
                // gives 3, which is greater than 2, so it wraps to 0.
                int pagePosition = (getViewPagerPosition(CustomAdView.this) + 1) > (getPageCount(CustomAdView.this) - 1) ? 0 : (getViewPagerPosition(CustomAdView.this) + 1);
                setViewPagerPosition(CustomAdView.this, pagePosition);

                // Returning to the first page is a direct setCurrentItem jump rather than a drag;
                // any fake drag still active is ended first, because ViewPager2 is still in a drag
                // while it is active.
                if (getViewPagerPosition(CustomAdView.this) == 0) {
                    if (viewPagerBottomBarAd.isFakeDragging()) {
                        viewPagerBottomBarAd.endFakeDrag();
                    }

                    viewPagerBottomBarAd.setCurrentItem(getViewPagerPosition(CustomAdView.this));
                } else {
                    // Other pages are reached by animating a fake drag over
                    // MainApplication.getScreenMinPx() pixels in 750 ms. The fake drag begins in
                    // onAnimationStart and ends in onAnimationEnd, because fakeDragBy only moves
                    // the pager during an active fake drag.
                    final ValueAnimator va = ValueAnimator.ofInt(0, MainApplication.getScreenMinPx());
                    lastOffset = 0;
                    va.addUpdateListener(animation -> applyScroll(va, animation));
                    va.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            if (viewPagerBottomBarAd.isFakeDragging()) {
                                viewPagerBottomBarAd.endFakeDrag();
                            }
                        }

                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {
                            if (!viewPagerBottomBarAd.isFakeDragging()) {
                                viewPagerBottomBarAd.beginFakeDrag();
                            }
                        }
                    });
                    va.setInterpolator(va.getInterpolator());
                    va.setDuration(750);
                    va.start();
                }
                // Reposted whether the step jumped or dragged, giving one step every three seconds
                // while the view stays attached.
                handler.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Hides the loading text and image; every show method and the image-ready callback call it
     * once content is in place.
     */
    private void hideLoadingViews() {
        loadingFeedText.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
    }



    /**
     * Sets up the WebView for an HTML custom-format ad from a cached item, then renders it.
     * adConfig is assigned first because every later step and the JavaScript bridge read it.
     */
    private void bindWebCard(AdItem adItem) {
        adConfig = (NativeCustomFormatItem) adItem;
        // Touch-consumption flags come from the item; a null item leaves all three off.
        customCardWebView.setConsumeTouches(adConfig != null ? adConfig.isWebViewConsumeTouches() : false);
        customCardWebView.setConsumeVerticalTouches(adConfig != null ? adConfig.isWebViewConsumeVerticalTouches() : false);
        customCardWebView.setConsumeHorizontalTouches(adConfig != null ? adConfig.isWebViewConsumeHorizontalTouches() : false);
        final WebSettings settings = customCardWebView.getSettings();
        // JavaScript, DOM storage, cache-first loading, mixed-content compatibility and
        // third-party cookies are enabled before any content loads, since WebSettings changes do
        // not reapply to a page that is already loaded.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(customCardWebView, true);
        // A null item falls back to the DEFAULT link handler; setLinkHandler() also switches
        // multiple-window support to match the chosen handler.
        setLinkHandler(adConfig != null ? WebviewLinkHandler.fromString(adConfig.getWebViewLinkHandler()) : WebviewLinkHandler.DEFAULT);
        customCardWebView.setWebViewClient(createWebViewClient());
        customCardWebView.setWebChromeClient(createWebChromeClient());
        jsBridge = createJsBridge();
        // Exposes the bridge to page scripts as the global object "android"; the interface is
        // added before renderCard() loads the HTML, so the first page already sees it.
        customCardWebView.addJavascriptInterface(jsBridge, "android");
        customCardWebView.setIsVideo(false);
        // Software rendering is applied only when the app settings request it; otherwise the
        // WebView keeps its default layer type.
        if (MainApplication.getSettings().isWebViewSoftwareLayerEnabled()) {
            customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        renderCard();
    }



    /**
     * Decides whether a card gets no bottom-bar ad at all. A null card is skipped, and otherwise
     * an ad is shown only when bottom-bar ads are enabled in settings and the card's bottom-bar
     * type is "AD" in any letter case.
     */
    public static boolean shouldSkipCard(GenericCard genericCard) {
        if (genericCard == null) {
            return true;
        }
        boolean isAdType = "AD".equalsIgnoreCase(genericCard.getBottomBarType());
        // Example: with ads enabled and type "ad", this returns false (not skipped); with ads
        // disabled, or type "VIDEO", it returns true.
        return MainApplication.getSettings().isBottomBarAdEnabled() && isAdType ? false : true;
    }

    private boolean isTemplateAllowed(String templateId) {
        return templateIds.contains(templateId);
    }


    /**
     * Entry point for showing an ad. It first tears down any live ad and stops the carousel, then
     * marks loading as done so bind() will not repeat it. It then takes the cached path when the
     * card has no bottom-bar metadata and the live-request path otherwise.
     */
    private void loadAd() {
        destroyAds();
        handler.removeCallbacks(autoScrollRunnable);
        // Resetting pageCount to -1 keeps onAttachedToWindow() and the runnable from scrolling a
        // carousel that belonged to the previous ad.
        pageCount = -1;
        adKind = null;
        // Spends one unit of the retry budget; onAdFailed() compares the remainder with zero to
        // decide between reloading and giving up.
        pendingRequests--;
        adLoaded = true;
        if (card == null || card.getBottomBarDfp() == null) {
            loadCachedAd();
        } else {
            // getAdUnit() already falls back to the default ad unit from settings, so this stops
            // only when the card's unit and the default are both empty, leaving the view
            // untouched.
            if (TextUtils.isEmpty(getAdUnit(card))) {
                return;
            }
            loadDfpAd();
        }
    }

    /**
     * First check if ad is available for position and then show it
     */
    private void loadCachedAd() {
        // The ad manager hands out the item reserved for this position; without one, the cache
        // store is asked for whatever ad it holds for the position.
        if (MainApplication.getInstance().getAdManager() != null) {
            adItem = MainApplication.getInstance().getAdManager().acquireAd(cardPosition);
        } else {
            // Try to show loaded ads
            adItem = MainApplication.getInstance().getCacheStore().getAdForPosition(cardPosition);
        }

        // No pre-fetched ad means the whole card container is hidden rather than showing empty ad
        // space.
        if (adItem == null) {
            cardContainer.setVisibility(View.GONE);
            return;
        }

        cardContainer.setVisibility(View.VISIBLE);
        adType = adItem.getCard().getType();
        // For "COMBINED" items the concrete type is stored in the title, so that value drives the
        // dispatch below.
        if (adType.equalsIgnoreCase("COMBINED")) {
            adType = adItem.getTitle();
        }
        // Types other than BANNER, NATIVE and UNIFIED leave the container visible but put nothing
        // into it.
        if ("BANNER".equalsIgnoreCase(adType)) {
            showBannerAd(adItem);
        } else if ("NATIVE".equalsIgnoreCase(adType)) {
            showNativeAd(adItem);
        } else if ("UNIFIED".equalsIgnoreCase(adType)) {
            showUnifiedAd(adItem);
        }
    }

    /**
     * Chooses the request kind from the card's ad type, or the settings default. Any unrecognised
     * value, such as a combined type, uses a single AdLoader that accepts banner, unified native
     * and allowed custom formats at once.
     */
    private void loadDfpAd() {
        String type = getAdType();

        if ("BANNER".equalsIgnoreCase(type)) {
            loadBannerAd();
        } else if ("NATIVE".equalsIgnoreCase(type)) {
            loadNativeAd();
        } else if ("UNIFIED".equalsIgnoreCase(type)) {
            loadUnifiedAd();
        } else {
            loadWithAdLoader();
        }
    }

    /**
     * Moves a pre-loaded AdManagerAdView into the banner container. The view may still be attached
     * elsewhere, so it is detached first.
     */
    private void showBannerAd(AdItem item) {
        if (item == null) {
            return;
        }
        adManagerView = ((AdManagerAdItem) item).getAdManagerView();
        detachAdView(adManagerView);
        publisherAdViewContainer.addView(adManagerView);
        showAdViews();
    }

    /**
     * Creates and loads a new banner view. Its result comes back through adListener, whose
     * onAdLoaded() shows the banner container and whose onAdFailedToLoad() runs onAdFailed().
     */
    private void loadBannerAd() {
        adManagerView = new AdManagerAdView(getContext());
        adManagerView.setAdListener(adListener);
        AdManagerAdRequest adRequest = getAdRequestBuilder().build();
        adManagerView.setAdSizes(getAdSizes());
        // The ad unit is set only while the new view has none, because an AdManagerAdView accepts
        // its ad unit id only once.
        if (TextUtils.isEmpty(adManagerView.getAdUnitId())) {
            adManagerView.setAdUnitId(getAdUnit(card));
        }
        // The previous banner is removed from the container before the new view is added, so at
        // most one banner view sits in it.
        publisherAdViewContainer.removeAllViews();
        publisherAdViewContainer.addView(adManagerView);
        adManagerView.loadAd(adRequest);
    }

    private void loadWithAdLoader() {
        AdManagerAdRequest request = getAdRequestBuilder().build();
        getAdLoader().loadAd(request);
    }

    /**
     * Callback from the combined loader. adKind is recorded even before the null check, so click
     * logging in AdViewListener still sees "BANNER".
     */
    private void onBannerLoaded(AdManagerAdView adView) {
        adKind = "BANNER";
        if (adView == null) {
            return;
        }

        adManagerView = adView;
        detachAdView(adManagerView);
        publisherAdViewContainer.addView(adManagerView);
        showAdViews();
    }

    /**
     * Custom-format result from the combined loader. It prepares the image listener, sizes the
     * container, wraps the ad with a one-day expiry, applies the template layout and then makes
     * the native container visible.
     */
    private void onCustomFormatLoaded(NativeCustomFormatAd ad) {
        adKind = "NATIVE";
        glideListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                handleLoadFailure();
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                nativeAdViewContainer.setOnClickListener(getClickListener());
                bindTextAd();
                hideLoadingViews();
                return false;
            }
        };
        final ViewGroup.LayoutParams layoutParams = nativeAdViewContainer.getLayoutParams();
        int adHeight = LayoutParams.WRAP_CONTENT;
        // Only the image template gets a fixed height from settings; every other template wraps
        // its content.
        if (ad.getCustomFormatId().equalsIgnoreCase(imageTemplateId)) {
            adHeight = MainApplication.getSettings().getBottomBarImageAdHeight();
        }
        // 86,400,000 ms is 24 × 60 × 60 × 1000, so the wrapper's expiry is one day after the load
        // time.
        long expiry = System.currentTimeMillis() + 86400000L;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        // Positive heights are passed through AppUtils.toDensityPixels, while a negative
        // LayoutParams constant such as WRAP_CONTENT (-2) is kept as is; a setting of 0 or below
        // therefore wraps content.
        layoutParams.height = adHeight > 0 ? AppUtils.toDensityPixels(adHeight) : adHeight;
        nativeAdViewContainer.setLayoutParams(layoutParams);
        customAdData = new CustomFormatAdWrapper(getAdUnit(card), System.currentTimeMillis(), expiry, false, cardPosition, ad);
        applyCustomFormat(ad.getCustomFormatId());
        showCustomFormatViews(ad.getCustomFormatId());
    }


    /**
     * Unified native result from the combined loader. adKind is set before the null check so a
     * later open event is still logged as "UNIFIED", and the container is sized to full width and
     * wrapped height before filling.
     */
    private void onUnifiedAdLoaded(NativeAd ad) {
        adKind = "UNIFIED";
        if (ad == null) {
            return;
        }

        final ViewGroup.LayoutParams layoutParams = unifiedNativeAdViewContainer.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        unifiedNativeAdViewContainer.setLayoutParams(layoutParams);

        populateNativeAdView(ad, unifiedNativeAdViewContainer);
        showAdViews();
    }

    /**
     * Loads the image with Glide through glideListener. For the image template, the text and the
     * click listener are bound in that listener's success callback, not here.
     */
    private void loadAdImage(String url) {
        ActivityUtils.loadImage(MainApplication.getInstance(), url, image, glideListener);
    }

    /**
     * Builds the layout for one custom template from customAdData, so the wrapper must be assigned
     * before this call. A null or empty id, the web template and any unknown id change nothing
     * here.
     */
    private void applyCustomFormat(String formatId) {
        if (formatId == null || formatId.isEmpty()) {
            return;
        }

        switch (formatId) {
            // Image template. With an image URL, the CTA view is hidden, the image's display type
            // and position are taken from the ad, and the image is loaded. Without one, only the
            // text and the click handler are shown, at once.
            case imageTemplateId:
                if (!TextUtils.isEmpty(customAdData.getImage())) {
                    String type = customAdData.getDisplayType();
                    String position = customAdData.getDisplayPosition();
                    imageBottomBarCta.setVisibility(View.GONE);
                    image.setDisplayType(CustomImageView.parseType(type));
                    image.setDisplayPosition(CustomImageView.parsePosition(position));
                    image.setVisibility(View.VISIBLE);
                    textContainer.setVisibility(View.VISIBLE);
                    loadAdImage(customAdData.getImage());
                } else {
                    bindTextAd();
                    nativeAdViewContainer.setOnClickListener(getClickListener());
                }
                break;
            // Call-to-action template. It shows only the CTA image view, loaded for this position,
            // and makes the whole native container clickable. Without an image nothing is bound,
            // though showCustomFormatViews() still makes the container visible.
            case ctaTemplateId:
                if (!TextUtils.isEmpty(customAdData.getImage())) {
                    customAdData.getDisplayPosition();
                    textContainer.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    imageBottomBarCta.load(customAdData.getImage(), cardPosition);
                    imageBottomBarCta.setVisibility(View.VISIBLE);
                    nativeAdViewContainer.setOnClickListener(getClickListener());
                }
                break;
            // Carousel template. A non-null image list enables the pager, with one page per image
            // and each page's deep link passed to the adapter. The adapter is created with the
            // context cast to HomeActivity, so this branch requires that activity.
            case carouselTemplateId:
                if (customAdData.getImages() != null) {
                    boolean isSlideEnabled = customAdData.isUserSwipeEnabled();
                    List<String> images = customAdData.getImages();
                    List<String> deeplinks = customAdData.getDeeplinks();
                    // Setting pageCount turns the auto-scroll runnable on; it stays inactive only
                    // while the count is -1.
                    pageCount = images.size();
                    // Whether the user may swipe comes from the ad; auto-scroll runs through fake
                    // drags, which are not blocked by setUserInputEnabled(false).
                    viewPagerBottomBarAd.setUserInputEnabled(isSlideEnabled);
                    SlidePagerAdapter slidePagerAdapter = new SlidePagerAdapter(((HomeActivity) getContext()), customAdData, images, deeplinks);
                    viewPagerBottomBarAd.setAdapter(slidePagerAdapter);
                    viewPagerBottomBarAd.setPageTransformer(new CubeTransformer());
                    viewPagerBottomBarAd.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                            super.onPageScrollStateChanged(state);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // Scrolling that is not a fake drag, meaning a user swipe or the jump
                            // back to the first page, pushes the next auto step back to a full
                            // three seconds from now.
                            if (!viewPagerBottomBarAd.isFakeDragging()) {
                                handler.removeCallbacks(autoScrollRunnable);
                                handler.postDelayed(autoScrollRunnable, 3000);
                            }
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Stores the page actually selected, so the next auto step continues
                            // from where the user left the carousel.
                            setViewPagerPosition(CustomAdView.this, position);
                            super.onPageSelected(position);
                        }
                    });
                    // The first auto step runs three seconds after the carousel is bound.
                    handler.postDelayed(autoScrollRunnable, 3000);
                }
                break;
        }
    }

    /**
     * Renders a cached custom-format item. An item whose format id is the web template goes to the
     * WebView path. Any other item goes to the native container, using the item's own ad slot for
     * the placement id and expiry.
     */
    private void showNativeAd(AdItem adItem) {

        NativeCustomFormatItem adConfig = (NativeCustomFormatItem) adItem;
        if (adConfig.getCustomFormatAd() != null && adConfig.getCustomFormatAd().getCustomFormatId() != null && adConfig.getCustomFormatAd().getCustomFormatId().equals(webTemplateId)) {
            bindWebCard(adItem);
        } else {
            glideListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    handleLoadFailure();
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    nativeAdViewContainer.setOnClickListener(getClickListener());
                    bindTextAd();
                    hideLoadingViews();
                    return false;
                }
            };
            GenericCard card = this.card;
            final ViewGroup.LayoutParams layoutParams = nativeAdViewContainer.getLayoutParams();
            int adHeight = LayoutParams.WRAP_CONTENT;
            NativeCustomFormatItem item = (NativeCustomFormatItem) adItem;
            // As on the live path, only the image template takes its height from settings; the
            // checks guard against an item with no custom format ad or no format id.
            if (item.getCustomFormatAd() != null && item.getCustomFormatAd().getCustomFormatId() != null && item.getCustomFormatAd().getCustomFormatId().equalsIgnoreCase(imageTemplateId)) {
                adHeight = MainApplication.getSettings().getBottomBarImageAdHeight();
            }
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = adHeight > 0 ? AppUtils.toDensityPixels(adHeight) : adHeight;
            nativeAdViewContainer.setLayoutParams(layoutParams);
            if (item.getCustomFormatAd() != null) {
                AdUnitConfig adUnitConfig = item.getAdSlot();
                // Expiry is the load time plus the slot's refresh interval, rather than the fixed
                // day used for live requests.
                long expiry = System.currentTimeMillis() + adUnitConfig.getRefreshInterval();
                customAdData = new CustomFormatAdWrapper(adUnitConfig.getPlacementId(), System.currentTimeMillis(), expiry, false, cardPosition, item.getCustomFormatAd());
                applyCustomFormat(item.getCustomFormatAd().getCustomFormatId());
                showCustomFormatViews(item.getCustomFormatAd().getCustomFormatId());
            }
        }
    }
    /**
     * Live custom-format request. The native container is sized from the card's first ad size, one
     * custom-format listener is registered per allowed template, and each result is wrapped and
     * rendered as it arrives.
     */
    private void loadNativeAd() {
        glideListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                handleLoadFailure();
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                nativeAdViewContainer.setOnClickListener(getClickListener());
                bindTextAd();
                hideLoadingViews();
                return false;
            }
        };
        final ViewGroup.LayoutParams layoutParams = nativeAdViewContainer.getLayoutParams();
        int adWidth = LayoutParams.MATCH_PARENT;
        int adHeight = LayoutParams.WRAP_CONTENT;
        // Only the first size entry is used; without one the container fills the width and wraps
        // its height.
        if (!AppUtils.isCollectionEmpty(getAdSizeList(card))) {
            adWidth = getAdSizeList(card).get(0).getAdWidth();
            adHeight = getAdSizeList(card).get(0).getAdHeight();
        }
        // Example: a size of 320 × 50 passes both values through AppUtils.toDensityPixels, while
        // -1 (MATCH_PARENT) or -2 (WRAP_CONTENT) are used as given.
        layoutParams.width = adWidth > 0 ? AppUtils.toDensityPixels(adWidth) : adWidth;
        layoutParams.height = adHeight > 0 ? AppUtils.toDensityPixels(adHeight) : adHeight;
        nativeAdViewContainer.setLayoutParams(layoutParams);
        String adUnit = getAdUnit(card);
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), adUnit)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(true)
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                        .build());
        // The expiry is computed once, before the request, so every format's wrapper shares the
        // same one-day deadline.
        long expiry = System.currentTimeMillis() + 86400000L;
        // Only template ids that the card lists and templateIds allows are registered; with none,
        // the loader is built without any custom-format listener.
        Set<String> templates = getTemplates();
        if (!AppUtils.isCollectionEmpty(templates)) {
            for (String id : templates) {
                // Set an OnCustomFormatAdLoadedListener to be notified of successful loads
                builder.forCustomFormatAd(id, new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                    @Override
                    public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
                        // Show the ad assets.
                        if (ad != null) {
                            // The wrapper is stored before applyCustomFormat() and
                            // showCustomFormatViews() because both read it, as do the click
                            // listener and pauseAd().
                            customAdData = new CustomFormatAdWrapper(adUnit, System.currentTimeMillis(), expiry, false, cardPosition, ad);
                            applyCustomFormat(ad.getCustomFormatId());
                            showCustomFormatViews(ad.getCustomFormatId());
                        }
                    }
                }, null);
            }
        }
        AdLoader adLoader = builder.build();
        adLoader.loadAd(getAdRequestBuilder().build());
    }


    /**
     * Renders a cached unified native item into the unified container at full width and wrapped
     * height.
     */
    private void showUnifiedAd(AdItem adItem) {
        if (adItem == null) {
            return;
        }

        final ViewGroup.LayoutParams layoutParams = unifiedNativeAdViewContainer.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        unifiedNativeAdViewContainer.setLayoutParams(layoutParams);
        populateNativeAdView(((NativeAdItem) adItem).getNativeAd(), unifiedNativeAdViewContainer);
        showAdViews();
    }

    /**
     * Live unified native request, sized from the card's first ad size in the same way as
     * loadNativeAd(). Failures and opens arrive through the shared adListener.
     */
    private void loadUnifiedAd() {
        final ViewGroup.LayoutParams layoutParams = unifiedNativeAdViewContainer.getLayoutParams();
        int adWidth = LayoutParams.MATCH_PARENT;
        int adHeight = LayoutParams.WRAP_CONTENT;
        if (!AppUtils.isCollectionEmpty(getAdSizeList(card))) {
            adWidth = getAdSizeList(card).get(0).getAdWidth();
            adHeight = getAdSizeList(card).get(0).getAdHeight();
        }
        layoutParams.width = adWidth > 0 ? AppUtils.toDensityPixels(adWidth) : adWidth;
        layoutParams.height = adHeight > 0 ? AppUtils.toDensityPixels(adHeight) : adHeight;
        unifiedNativeAdViewContainer.setLayoutParams(layoutParams);
        String adUnit = getAdUnit(card);
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), adUnit).withAdListener(adListener);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The ad is kept so that destroyAds() can destroy it and pauseAd() can log its
                // impression.
                CustomAdView.this.nativeAd = nativeAd;
                populateNativeAdView(nativeAd, unifiedNativeAdViewContainer);
                showAdViews();
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(getAdRequestBuilder().build());
    }

    /**
     * Builds the web ad's HTML from adConfig's tag, three impression pixels, a click tracker, an
     * image and the campaign title, then loads it and shows the WebView.
     */
    private void loadWebContent() {
        // Each missing field becomes an empty string, so the HTML builder never receives null.
        String extraHtml = AppUtils.firstNonNull(adConfig.getAdTag(), "");
        String pixelUrl = AppUtils.firstNonNull(adConfig.getThirdPartyImpressionTracker(), "");
        String pixelUrl2 = AppUtils.firstNonNull(adConfig.getThirdPartyImpressionTracker2(), "");
        String pixelUrl3 = AppUtils.firstNonNull(adConfig.getThirdPartyImpressionTracker3(), "");
        String trackingUrl = AppUtils.firstNonNull(adConfig.getThirdPartyClickTracker(), "");
        String imageUrl = AppUtils.firstNonNull(adConfig.getImage(), "");
        String campaign = AppUtils.firstNonNull(adConfig.getCampaign(), "");
        final String html = new AdHtmlBuilder.Builder()
                .setExtraHtml(extraHtml).setPixelUrl(pixelUrl)
                .setPixelUrl2(pixelUrl2).setPixelUrl3(pixelUrl3)
                .setTrackingUrl(trackingUrl).setImageUrl(imageUrl)
                .setTitle(campaign).build();
        // The HTML is loaded with a fixed base URL, so relative URLs in the ad tag resolve against
        // it and the page does not get an opaque data origin.
        customCardWebView.loadDataWithBaseURL("https://cards.example/", html, "text/html", "utf-8", null);
        showWebView();
    }

    /**
     * Shows exactly one of the banner, native and unified containers and hides the WebView. It
     * marks the ad as shown, loaded and ready, then posts the position so other components know
     * this card now holds an ad.
     */
    private void showAdViews() {
        hideLoadingViews();
        adShown = true;
        adLoaded = true;
        adReady = true;
        // adKind from the combined loader takes priority. Otherwise the configured type is used,
        // which for cached ads is the item's type (or its title for COMBINED items).
        String type = adKind != null ? adKind : getAdType();
        nativeAdViewContainer.setVisibility("NATIVE".equalsIgnoreCase(type) ? VISIBLE : GONE);
        publisherAdViewContainer.setVisibility("BANNER".equalsIgnoreCase(type) ? VISIBLE : GONE);
        unifiedNativeAdViewContainer.setVisibility("UNIFIED".equalsIgnoreCase(type) ? VISIBLE : GONE);
        customCardWebView.setVisibility(GONE);
        EventBus.getDefault().post(new PositionHolder(cardPosition));
    }

    /**
     * Shows the native container, or the carousel pager for the carousel template, and hides the
     * banner, unified and web views; the id must be non-null because equals() is called on it.
     */
    private void showCustomFormatViews(String templateId) {
        hideLoadingViews();
        adShown = true;
        adLoaded = true;
        adReady = true;
        if (templateId.equals(carouselTemplateId)) {
            nativeAdViewContainer.setVisibility(View.GONE);
            viewPagerBottomBarAd.setVisibility(View.VISIBLE);
        } else {
            nativeAdViewContainer.setVisibility(View.VISIBLE);
            viewPagerBottomBarAd.setVisibility(View.GONE);
        }
        publisherAdViewContainer.setVisibility(GONE);
        unifiedNativeAdViewContainer.setVisibility(GONE);
        customCardWebView.setVisibility(GONE);
        EventBus.getDefault().post(new PositionHolder(cardPosition));
    }

    /**
     * Like showAdViews() but for HTML ads: only the WebView is made visible.
     */
    private void showWebView() {
        hideLoadingViews();
        adShown = true;
        adLoaded = true;
        adReady = true;
        String type = getAdType();
        customCardWebView.setVisibility(View.VISIBLE);
        nativeAdViewContainer.setVisibility(GONE);
        publisherAdViewContainer.setVisibility(GONE);
        unifiedNativeAdViewContainer.setVisibility(GONE);
        EventBus.getDefault().post(new PositionHolder(cardPosition));
    }


    /**
     * Failure handling for live requests. The ready and loaded flags are cleared, and while retry
     * budget remains the whole load is repeated. Once it is spent, the loading views are cleared,
     * a FlagState event is posted and the error code is logged.
     */
    private void onAdFailed(int errorCode) {
        adReady = false;
        adLoaded = false;
        if (pendingRequests > 0) {
            loadAd();
            return;
        }
        // Means all tries are done
        handleLoadFailure();
        logAdRequest(errorCode);
    }


    /**
     * Targeting shared by every live request: location, tenant, region, device group, district and
     * app id from settings, plus a fixed app version code and name.
     */
    private AdManagerAdRequest.Builder getAdRequestBuilder() {
        return new AdManagerAdRequest.Builder()
                .addCustomTargeting("location", MainApplication.getSettings().getLocation())
                .addCustomTargeting("version", Integer.toString(728))
                .addCustomTargeting("version_name", "2.62.8")
                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId());
    }


    /**
     * Collects banner sizes for the card: inline adaptive and anchored adaptive sizes when their
     * flags are set, plus every valid fixed size from the card's list. A set drops exact
     * duplicates, and the standard BANNER size is used when nothing qualifies.
     */
    private AdSize[] getAdSizes() {
        Set<AdSize> sizeSet = new HashSet<>();
        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta dfpData = card.getBottomBarDfp();
            if (dfpData.shouldShowInlineAdaptiveBanner()) {
                sizeSet.add(getInlineBannerSize(card.getBottomBarDfp().getBottomBarInlineAdaptiveBannerMaxHeight()));
            }
            if (dfpData.shouldShowAnchoredAdaptiveBanner()) {
                sizeSet.add(getAnchoredAdaptiveBannerAdSize());
            }
            // Each entry must pass isValidAdSize(); for example 320 × 50 is kept and 0 × 50 is
            // dropped.
            if (!AppUtils.isCollectionEmpty(getAdSizeList(card))) {
                for (AdSizeObj adSizeObj : getAdSizeList(card)) {
                    int width = adSizeObj.getAdWidth();
                    int height = adSizeObj.getAdHeight();
                    if (isValidAdSize(width, height)) {
                        sizeSet.add(new AdSize(width, height));
                    }
                }
            }
        }
        if (sizeSet.size() <= 0) {
            sizeSet.add(AdSize.BANNER);
        }
        return sizeSet.toArray(new AdSize[sizeSet.size()]);
    }

    /**
     * With bottom-bar metadata, the card's non-empty ad type wins, with the settings default as
     * the fallback. Without metadata, the type stored from the cached item is returned, which may
     * be null before any cached ad is acquired.
     */
    private String getAdType() {
        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta dfp = (card != null && card.getBottomBarDfp() != null) ? card.getBottomBarDfp() : null;
            String adType = (dfp != null && dfp.getAdType() != null && !dfp.getAdType().isEmpty()) ? dfp.getAdType() : null;
            return TextUtils.isEmpty(adType) ? MainApplication.getSettings().getDefaultBottomBarAdType() : adType;
        }
        return adType;
    }

    /**
     * Anchored adaptive banner sized to the screen width in density-independent pixels. The
     * context must be an Activity because the window manager is taken from it.
     */
    private AdSize getAnchoredAdaptiveBannerAdSize() {
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Example: 1080 px wide at density 2.625 gives 411 after truncation; with ad width mode 0
        // that becomes 403.
        int adWidth = (int) (outMetrics.widthPixels / density);
        if (MainApplication.getSettings().getAdWidthMode() == 0) {
            adWidth -= 8;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * Click handler for custom-format ads. It reports a click on the "Image" asset to the SDK and
     * logs the click with the campaign as its source; it does nothing when no custom format ad is
     * held.
     */
    private OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customAdData == null || customAdData.getCustomFormatAd() == null) {
                    return;
                }
                customAdData.getCustomFormatAd().performClick("Image");
                String type = StringUtils.toStringOrNull(customAdData.getCampaign());
                logAdClick(type);
            }
        };
    }

    /**
     * Intersects the card's template list with templateIds, skipping empty ids. Any exception is
     * logged and whatever was gathered so far, possibly an empty set, is returned.
     */
    private Set<String> getTemplates() {
        Set<String> templates = new HashSet<>();
        try {
            if (card != null && card.getBottomBarDfp() != null && !AppUtils.isCollectionEmpty(card.getBottomBarDfp().getTemplates())) {
                for (String templateID : card.getBottomBarDfp().getTemplates()) {
                    if (!TextUtils.isEmpty(templateID) && isTemplateAllowed(templateID)) {
                        templates.add(templateID);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return templates;
    }

    /**
     * Applies one color to every given view; a null array is ignored.
     */
    private static void setTextColors(int color, TextView... views) {
        if (views != null) {
            for (TextView tv : views) {
                tv.setTextColor(color);
            }
        }
    }
    /**
     * Returns the parsed color, or the fallback for any string Color.parseColor rejects, including
     * null. For example "#FF0000" parses, while "red-ish" returns def.
     */
    public static int parseColorOr(String color, int def) {
        try {
            return Color.parseColor(color);
        } catch (Exception ignored) {
        }
        return def;
    }

    /**
     * Ad text color, falling back to a fixed opaque color when the ad's value is missing or
     * invalid.
     */
    private static int textColorFor(String hex) {
        return parseColorOr(hex, 0xff2d2d2d);
    }

    /**
     * Fills the text block from customAdData. Auto-fit follows the ad's exact-text flag, one color
     * is applied to all three views, and each of title, body and CTA is shown only when its string
     * is non-empty.
     */
    private void bindTextAd() {
        if (customAdData == null) {
            return;
        }
        String title = customAdData.getHeadline();
        String body = customAdData.getBody();
        String cta = customAdData.getCta();
        String campaign = customAdData.getCampaign();
        String textColor = customAdData.getTextColor();
        setDefaultAdTextViewAutoFit(customAdData.isShowExactText());
        final int color = textColorFor(textColor);
        setTextColors(color, adTitle, adBody, adBtnAction);
        //set for title
        if (!TextUtils.isEmpty(title)) {
            adTitle.setVisibility(VISIBLE);
            adTitle.setText(title);
        } else {
            adTitle.setVisibility(GONE);
        }
        //set for body
        if (!TextUtils.isEmpty(body)) {
            adBody.setVisibility(VISIBLE);
            adBody.setText(body);
        } else {
            adBody.setVisibility(GONE);
        }
        //set for cta
        if (!TextUtils.isEmpty(cta)) {
            adBtnAction.setVisibility(VISIBLE);
            adBtnAction.setText(cta);
        } else {
            adBtnAction.setVisibility(GONE);
        }
    }

    /**
     * Populate a {@link NativeAdView} object with data from a given {@link NativeAd}.
     *
     * @param nativeAd  the object containing the ad's assets
     * @param adView    the view to be populated
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The ad is kept for destroyAds() and pauseAd(). Asset views are registered with the
        // NativeAdView before their content is set, and setNativeAd() comes last, so the SDK sees
        // the finished, filled-in views.
        this.nativeAd = nativeAd;

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.unified_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // Missing optional assets are made INVISIBLE rather than GONE, so they keep their
            // space and the layout does not shift. The icon is the only asset collapsed with GONE.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Empties the banner container, then detaches the ad view from any other parent, since
     * ViewGroup.addView throws when the child already has a parent.
     */
    private void detachAdView(AdManagerAdView adView) {
        publisherAdViewContainer.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    /**
     * Terminal failure: the loading views are hidden, the pending id is cleared and
     * FlagState(true) is posted on the EventBus for subscribers elsewhere.
     */
    private void handleLoadFailure() {
        loadingFeedText.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        pendingAdId = null;
        EventBus.getDefault().post(new FlagState(true));
    }

    /**
     * Click analytics with the resolved ad unit, card id (empty for no card), position and type.
     */
    private void logAdClick(String source) {
        String adUnit = getAdUnit(card);
        String cardId = card != null ? card.getId() : "";
        String adType = getAdType();
        AnalyticsLogger.logBottomBarAdClick(source, adUnit, cardId, cardPosition, adType);
    }

    /**
     * Failure analytics carrying the SDK error code together with the same card context as the
     * click log.
     */
    private void logAdRequest(int errorCode) {
        String adUnit = getAdUnit(card);
        String cardId = card != null ? card.getId() : "";
        String adType = getAdType();
        AnalyticsLogger.logBottomBarAdLoadFailedWithCard(errorCode, adUnit, cardId, cardPosition, adType);
    }

    /**
     * Stores the link handler, with null treated as DEFAULT. Only DEFAULT enables multiple
     * windows, so window.open and target=_blank reach CustomWebChromeClient.onCreateWindow; the
     * other handlers disable them.
     */
    private void setLinkHandler(WebviewLinkHandler os) {
        if (os == null) {
            os = WebviewLinkHandler.DEFAULT;
        }
        linkHandler = os;
        final WebSettings settings = customCardWebView.getSettings();
        switch (os) {
            case DEFAULT:
                settings.setSupportMultipleWindows(true);
                break;
            case INTERNAL:
            case ACTIVITY:
            case EXTERNAL:
                settings.setSupportMultipleWindows(false);
                break;
            default:
                break;
        }
    }

    /**
     * Impression analytics; the first argument is passed as null and the source names the ad kind
     * or campaign.
     */
    private void logAdImpression(String source) {
        String adUnit = getAdUnit(card);
        String cardId = card != null ? card.getId() : "";
        String adType = getAdType();
        AnalyticsLogger.logBottomBarAdShown(null, source, adUnit, cardId, cardPosition, adType);
    }

    /**
     * Resolves the ad unit from the card's bottom-bar metadata, falling back to the settings
     * default when the card, its metadata or its unit is missing or empty.
     */
    public static String getAdUnit(GenericCard card) {
        String adUnit = null;
        BottomBarDfpForCardMeta bottomAd = null;
        if (card != null && card.getBottomBarDfp() != null) {
            bottomAd = card.getBottomBarDfp();
            if (bottomAd != null && bottomAd.getAdUnit() != null && !bottomAd.getAdUnit().isEmpty()) {
                adUnit = bottomAd.getAdUnit();
            }
        }
        return TextUtils.isEmpty(adUnit) ? MainApplication.getSettings().getDefaultBottomBarAdUnit() : adUnit;
    }

    /**
     * Inline adaptive banner at the same dp width as the anchored banner. The maximum height is
     * the card's value, or 150 when it is null.
     */
    private AdSize getInlineBannerSize(Integer maxHeight) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int adWidth = (int) (outMetrics.widthPixels / density);
        if (MainApplication.getSettings().getAdWidthMode() == 0) {
            adWidth -= 8;
        }
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, maxHeight != null ? maxHeight : 150);
    }

    /**
     * Returns the card's size list only when it is non-empty; otherwise, including after any
     * exception (which is logged), it returns null, so callers check with isCollectionEmpty.
     */
    public static List<AdSizeObj> getAdSizeList(GenericCard genericCard) {
        List<AdSizeObj> adSizeList = null;
        try {
            if (genericCard != null &&
                    genericCard.getBottomBarDfp() != null && !AppUtils.isCollectionEmpty(genericCard.getBottomBarDfp().getSize())) {
                adSizeList = genericCard.getBottomBarDfp().getSize();
                return adSizeList;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }

    /**
     * Opens a URL from the web ad according to the handler. INTERNAL and DEFAULT navigate inside
     * the WebView, ACTIVITY posts a full-story focus event carrying the card id, and EXTERNAL
     * starts a view intent; other values do nothing.
     */
    public void openLink(Activity context, WebView view, WebviewLinkHandler os, String url) {
        switch (os) {
            case INTERNAL:
            case DEFAULT:
                view.loadUrl(url);
                break;
            case ACTIVITY:
                // Dereferences card, so the ACTIVITY handler needs a bound card.
                EventBus.getDefault().post(new FocusAnimation(url, null, null, 52, card.getId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
                break;
            case EXTERNAL:
                try {
                    // One view intent is pinned to a single browser package and a second, unpinned
                    // one is the fallback. FeedbackIntents.findResolvableIntent chooses between
                    // them, and a null result starts the fallback directly; any exception, such as
                    // no matching activity, is logged.
                    final Intent browser = FeedbackIntents.viewIntent(url);
                    browser.setPackage("com.android.chrome");
                    final Intent fallback = FeedbackIntents.viewIntent(url);
                    Intent intent = FeedbackIntents.findResolvableIntent(context, Arrays.asList(browser, fallback));
                    if (intent == null) {
                        context.startActivity(fallback);
                    } else {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes a link through openLink() with the current handler; the context must be an Activity.
     */
    void openUrl(String url) {
        openLink((Activity) getContext(), customCardWebView, linkHandler, url);
    }

    /**
     * The allow-list is filled before init() inflates the layout, so getTemplates() can rely on it
     * as soon as the view exists.
     */
    public CustomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        templateIds.add(imageTemplateId);
        templateIds.add(ctaTemplateId);
        templateIds.add(webTemplateId);
        templateIds.add(carouselTemplateId);
        init();
    }

    /**
     * Inflates the layout, binds the annotated views, resets all state flags, gives the retry
     * budget one unit and builds the shared listener. It must run before bind(), because every
     * load path uses the bound views.
     */
    public void init() {
        inflate(getContext(), R.layout.custom_ad_view, this);
        ButterKnife.bind(this);
        adLoaded = false;
        adShown = false;
        adReady = false;
        customAdData = null;
        pendingRequests = 1;
        resumed = false;
        // Shared listener: failures go to onAdFailed(), a loaded banner or native request shows
        // its container, and an opened ad is logged as a click.
        adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onAdFailed(loadAdError.getCode());
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLoaded() {

                showAdViews();
            }

            @Override
            public void onAdOpened() {

                // The configured type is checked against three values; at most one can match, so
                // an opened ad logs a single click.
                if ("BANNER".equalsIgnoreCase(getAdType())) {
                    logAdClick("BANNER");
                }
                if ("UNIFIED".equalsIgnoreCase(getAdType())) {
                    logAdClick("UNIFIED");
                }
                if ("COMBINED".equalsIgnoreCase(getAdType())) {
                    logAdClick("COMBINED");
                }

            }

            @Override
            public void onAdClosed() {

            }
        };
    }

    private void onCardCleared() {

    }

    /**
     * Builds the bridge only inside HomeActivity and returns null elsewhere; it reads the card id,
     * so a card must be bound first.
     */
    protected BaseJsBridge createJsBridge() {
        if (getContext() instanceof HomeActivity) {
            return new AdJavascriptBridge((Activity) getContext(), card.getId());
        }
        return null;
    }

    protected WebChromeClient createWebChromeClient() {
        return new CustomWebChromeClient();
    }

    protected WebViewClient createWebViewClient() {
        return new CustomAdView.InterceptWebViewClient();
    }

    /**
     * Called when the card leaves the screen. With bottom-bar metadata it reports at most one
     * impression, checking the custom format ad, then the unified ad, then the banner. Without
     * metadata, a resumed cached item is reported as shown to the ad manager or cache store.
     */
    public void pauseAd() {
        if (card != null && card.getBottomBarDfp() != null) {
            // A custom format ad records its impression with the SDK only here, and only after
            // resumeAd(). The wrapper is then marked enabled and the impression is logged with its
            // campaign.
            if (customAdData != null && customAdData.getCustomFormatAd() != null && resumed) {
                customAdData.getCustomFormatAd().recordImpression();
                customAdData.setEnabled(true);
                String source = StringUtils.toStringOrNull(customAdData.getCampaign());
                logAdImpression(source);
            } else if (nativeAd != null && resumed) {
                logAdImpression("UNIFIED");
            } else if (adManagerView != null) { //pause the current adView if it's visible
                adManagerView.pause();
                if (adReady && resumed) {
                    logAdImpression("BANNER");
                }
            } else {
                // No live ad at all, which is logged as a not-shown event only when settings ask
                // for it.
                if (MainApplication.getSettings().shouldLogAdNotShown()) {
                    String adUnit = getAdUnit(card);
                    String cardId = card != null ? card.getId() : "";
                    String adType = getAdType();
                    AnalyticsLogger.logBottomBarAdNotShown(adUnit, cardId, cardPosition, adType);
                }
            }
        } else {
            // The cached path reports the item to whichever source supplied it, the ad manager
            // when present, otherwise the cache store.
            if (resumed && adItem != null) {
                if (MainApplication.getInstance().getAdManager() != null) {
                    MainApplication.getInstance().getAdManager().onAdShown(adItem, card.getId(), cardPosition);
                } else {
                    MainApplication.getInstance().getCacheStore().onAdShown(adItem, card.getId(), cardPosition);
                }
            } else {
                if (MainApplication.getSettings().shouldLogAdNotShown()) {
                    String adUnit = getAdUnit(card);
                    String cardId = card != null ? card.getId() : "";
                    String adType = getAdType();
                    AnalyticsLogger.logBottomBarAdNotShown(adUnit, cardId, cardPosition, adType);
                }
            }
        }
        // Clearing the flag means a second pause without a new resume logs nothing.
        resumed = false;
    }

    /**
     * Marks the card as visible for the next pauseAd() and resumes a paused banner view.
     */
    public void resumeAd() {
        resumed = true;
        if (adManagerView != null) {
            adManagerView.resume();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts the carousel after a full three-second delay, removing any earlier
        // post first so only one runnable is queued.
        if (pageCount != -1) {
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops auto-scroll while off-window so the runnable does not keep reposting for a
        // detached pager.
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Builds the combined loader. The static listener classes receive this view as host and call
     * back into it, so one request can return a banner, a unified native ad or any allowed custom
     * format.
     */
    public AdLoader getAdLoader() {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getAdUnit(card))
                .withAdListener(new AdViewListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder().build());
        Set<String> templates = getTemplates();
        if (!AppUtils.isCollectionEmpty(templates)) {
            for (String id : templates) {
                // Set an OnCustomFormatAdLoadedListener to be notified of successful loads
                builder.forCustomFormatAd(id, new CustomFormatAdLoadedListener(this), null);
            }
        }
        builder.forNativeAd(new NativeAdLoadedListener(this));
        // The banner branch uses the same size set as a standalone banner request.
        builder.forAdManagerAdView(new AdManagerViewLoadedListener(this), getAdSizes());
        return builder.build();
    }

    /**
     * Retries the cached path only when nothing was acquired yet and the card has no bottom-bar
     * metadata, for example once the cache has filled for this position.
     */
    public void retryLoadCached() {
        if (adItem == null && (card == null || card.getBottomBarDfp() == null)) {
            loadCachedAd();
        }
    }


    /**
     * Renders the HTML from adConfig, so bindWebCard() must have set it first.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void renderCard() {
        loadWebContent();
    }
    /**
     * Binds the view to a card. A different card id, compared case-insensitively, destroys the old
     * ad and clears the flags. The card is stored even when it is skipped, and an ad is loaded
     * only when none is loaded yet.
     */
    public void bind(Context context, GenericCard card, int position, View convertView, Bundle state) {
        cardPosition = position;
        savedState = state;
        adReady = false;
        // Example: binding card "a1" and then "A1" keeps the ad, while binding "b2" destroys it
        // and loads anew; a first bind with no previous card just loads.
        if (card != null && this.card != null) {
            if (!card.getId().equalsIgnoreCase(this.card.getId())) {
                destroyAds();
                this.adLoaded = false;
                this.adShown = false;
            }
        }
        this.card = card;
        // Skipped cards keep their stored card but trigger no request, so the view stays as it
        // was.
        if (shouldSkipCard(card)) {
            return;
        }
        if (!adLoaded) {
            onCardCleared();
            loadAd();
        }
    }



    /**
     * Turns auto-fit off on title and body, or turns it on only for a view that does not have it
     * yet.
     */
    public void setDefaultAdTextViewAutoFit(boolean autoFit) {
        if (!autoFit) {
            adTitle.setAutoFit(false);
            adBody.setAutoFit(false);
        } else {
            if (!adTitle.isAutoFit()) {
                adTitle.setAutoFit(true);
            }
            if (!adBody.isAutoFit()) {
                adBody.setAutoFit(true);
            }
        }
    }
    /**
     * Releases live-request ads: destroys the banner, custom format and unified ads and resets the
     * shown, loaded and ready flags. On the cached path, with no metadata, it returns without
     * touching anything.
     */
    public void destroyAds() {
        if (card == null || card.getBottomBarDfp() == null) {
            return;
        }
        if (adManagerView != null) {
            adManagerView.destroy();
        }
        adManagerView = null;

        if (customAdData != null && customAdData.getCustomFormatAd() != null) {
            customAdData.getCustomFormatAd().destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
        customAdData = null;
        adLoaded = false;
        adShown = false;
        adReady = false;
    }
    /**
     * Called from the JavaScript bridge; it reports an "Image" asset click on the web ad's custom
     * format ad, so adConfig must hold one.
     */
    void triggerImageClick() {
        adConfig.getCustomFormatAd().performClick("Image");
    }
    /**
     * Same asset click as triggerImageClick(), reached through the bridge's no-switch click
     * action.
     */
    void triggerImageClickAlt() {
        adConfig.getCustomFormatAd().performClick("Image");
    }

    /**
     * Size filter for getAdSizes(). A width passes when positive or exactly -1 or -3, and a height
     * when positive or exactly -2 or -4. For example 320 × 50 passes, while 320 × 0 or -2 × 50
     * fails.
     */
    private boolean isValidAdSize(int width, int height) {
        boolean isValidWidth = false;
        boolean isValidHeight = false;
        if (width > 0 || width == -1 || width == -3) {
            isValidWidth = true;
        }
        if (height > 0 || height == -2 || height == -4) {
            isValidHeight = true;
        }
        return isValidWidth && isValidHeight;
    }

    /**
     * Listener for the combined loader. Unlike the shared listener it never shows views on load,
     * since the per-format callbacks do that, and it logs opens by the kind that actually loaded.
     */
    public static class AdViewListener extends AdListener {

        private CustomAdView host;

        public AdViewListener(CustomAdView host) {
            this.host = host;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            CustomAdView.onAdFailure(host, loadAdError.getCode());

        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdOpened() {
            // adKind rather than the configured type is checked, because the combined loader
            // decides the kind at load time.
            if ("BANNER".equalsIgnoreCase(CustomAdView.getAdKind(host))) {
                CustomAdView.logAdClickOf(host, "BANNER");
            }
            if ("UNIFIED".equalsIgnoreCase(CustomAdView.getAdKind(host))) {
                CustomAdView.logAdClickOf(host, "UNIFIED");
            }

        }

        @Override
        public void onAdClosed() {

        }

    }

    /**
     * Forwards a banner from the combined loader to onBannerLoaded() through the static accessor.
     */
    public static class AdManagerViewLoadedListener implements OnAdManagerAdViewLoadedListener {

        private CustomAdView host;

        public AdManagerViewLoadedListener(CustomAdView host) {
            this.host = host;
        }

        @Override
        public void onAdManagerAdViewLoaded(AdManagerAdView adView) {
            CustomAdView.notifyBannerLoaded(host, adView);
        }

    }

    /**
     * Forwards a unified native ad from the combined loader to onUnifiedAdLoaded().
     */
    public static class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

        private CustomAdView host;

        public NativeAdLoadedListener(CustomAdView host) {
            this.host = host;
        }

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            CustomAdView.notifyNativeLoaded(host, ad);
        }

    }

    /**
     * Forwards a custom-format ad from the combined loader to onCustomFormatLoaded().
     */
    public static class CustomFormatAdLoadedListener implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {

        private CustomAdView host;

        public CustomFormatAdLoadedListener(CustomAdView host) {
            this.host = host;
        }

        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
            // Show the ad assets.
            CustomAdView.notifyCustomFormatLoaded(host, ad);
        }

    }

    /**
     * Chrome client for the web ad: it opens new-window links externally, turns WebRTC capture
     * requests into Android permission requests, and passes file pickers to the activity.
     */
    class CustomWebChromeClient extends WebChromeClient {


        @Override
        public boolean onCreateWindow(WebView source, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                final WebView.HitTestResult hitTestResult = source.getHitTestResult();
                // The hit test's extra is the link under the user's touch, which is opened as an
                // intent URI; returning false tells the WebView no new window was created.
                final String link = hitTestResult == null ? null : hitTestResult.getExtra();
                if (!TextUtils.isEmpty(link)) {
                    FeedbackIntents.openIntentUri(source.getContext(), link);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return false;
        }

        /**
         * Collects the Android permissions missing for the page's camera or microphone request,
         * each added at most once. Those permissions are requested from the activity, and the web
         * request is denied in both branches, so the page has to ask again after the user grants
         * them.
         */
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            final String[] PERMISSION_STORAGE_ACCESS = new String[]{"android.permission.CAMERA"};
            final String[] PERMISSION_RECORD_AUDIO_ACCESS = new String[]{"android.permission.RECORD_AUDIO"};
            final List<String> permissionsRequired = new ArrayList<>();
            boolean videoCaptureDenied = false, audioCaptureDenied = false;
            final String[] availableResources = request.getResources();
            for (final String permissionString : availableResources) {
                if (permissionString.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) && !PermissionUtils.hasPermissions(PERMISSION_STORAGE_ACCESS) && !videoCaptureDenied) {
                    permissionsRequired.add("android.permission.CAMERA");
                    videoCaptureDenied = true;
                }
                if (permissionString.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE) && !PermissionUtils.hasPermissions(PERMISSION_RECORD_AUDIO_ACCESS) && !audioCaptureDenied) {
                    permissionsRequired.add("android.permission.RECORD_AUDIO");
                    audioCaptureDenied = true;
                }
            }

            if (!permissionsRequired.isEmpty()) {
                ((Activity) getContext()).requestPermissions(permissionsRequired.toArray(new String[permissionsRequired.size()]), 111);
                request.deny();
            } else {
                request.deny();
            }
        }

        /**
         * Stores the WebView's callback on the application so the activity-result handler can
         * deliver the chosen files. Returning true tells the WebView that the callback will be
         * answered.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            MainApplication.getInstance().fileUploadCallback = filePathCallback;
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(),
                    AppUtils.getLocalizedString(getContext(), R.string.gallery)), 52412);
            return true;
        }
    }


    /**
     * Web client for the ad page. Once the page loads it asks the bridge for device parameters,
     * and it handles every navigation itself instead of letting the WebView follow it.
     */
    @SuppressWarnings("static-method")
    class CustomAdWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge is null outside HomeActivity, so the device-parameter call is skipped
            // there.
            if (jsBridge != null) {
                jsBridge.getDeviceParams(null);
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    // Absolute URLs follow the link handler; anything else, such as an intent or
                    // custom-scheme URI, is handed to FeedbackIntents.openIntentUri.
                    if (AppUtils.isAbsoluteUrl(url)) {
                        // For in-view navigation the WebView stops consuming touches, so the
                        // loaded page no longer blocks the surrounding scroll gestures.
                        if (linkHandler == WebviewLinkHandler.DEFAULT || linkHandler == WebviewLinkHandler.INTERNAL) {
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
            // Always true: the WebView never navigates on its own, and in-view loading happens
            // only through openLink()'s explicit loadUrl.
            return true;
        }
    }

    /**
     * Both overloads defer to WebViewClient, so requests load unchanged.
     */
    class InterceptWebViewClient extends CustomAdWebViewClient {

        @Override
        @SuppressWarnings("NullableProblems")
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

    }

    /**
     * Bridge base tied to this view's WebView. Calls back into the page are posted to the UI
     * thread because JavascriptInterface methods run on a WebView background thread, and the
     * context must be an AppCompatActivity.
     */
    abstract class BaseAdJsBridge extends BaseJsBridge {

        public BaseAdJsBridge(Activity activity, String cardId) {
            super(activity, cardId);
        }

        /**
         * Runs a script template with its parameters on the ad WebView through
         * AppUtils.callJavascript.
         */
        private void evalJs(final String script, final String... params) {
            AppUtils.callJavascript(customCardWebView, script, params);
        }

        private void loadUrlOnUi(final String url) {
            customCardWebView.loadUrl(url);
        }

        @Override
        protected void callWeb(final String template, final String... params) {
            ((AppCompatActivity) CustomAdView.this.getContext()).runOnUiThread(() -> evalJs(template, params));
        }

        @Override
        protected void openFallbackUrl(final String url) {
            ((AppCompatActivity) CustomAdView.this.getContext()).runOnUiThread(() -> loadUrlOnUi(url));
        }

        /**
         * The ad card reports itself as always visible, and the action-bar and close-button hooks
         * do nothing for ads.
         */
        @Override
        protected boolean isCardVisible() {
            return true;
        }

        @Override
        protected void toggleActionBar() {

        }

        @Override
        protected void setCloseButtonVisible(boolean visible) {

        }
    }

    /**
     * Concrete bridge for ad pages. Its click actions report an "Image" asset click on the web
     * ad's custom format ad, and deletion requests are ignored.
     */
    class AdJavascriptBridge extends BaseAdJsBridge {
        public AdJavascriptBridge(Activity activity, String cardId) {
            super(activity, cardId);
        }
        @Override
        protected void markForDeletion() {

        }
        @Override
        protected void onAdClicked3() {
            triggerImageClick();
        }

        @Override
        protected void onAdClickedWithoutSwitch() {
            triggerImageClickAlt();
        }
        /**
         * Exposed to page scripts so they can see which card actions the app handles, as one
         * string joining all action values.
         */
        @Override
        @JavascriptInterface
        public String supportedActions() {
            return CustomCardViewAction.joinAllValues();
        }

    }

    /**
     * Static accessors let the static listener classes and the auto-scroll runnable read and
     * change this view's private state through an explicit host reference.
     */
    static String getAdKind(CustomAdView host) {
        return host.adKind;
    }
    static int getCardPosition(CustomAdView host) {
        return host.cardPosition;
    }

    static void setViewPagerPosition(CustomAdView host, int position) {
        host.viewPagerPosition = position;
    }
    static int getViewPagerPosition(CustomAdView host) {
        return host.viewPagerPosition;
    }
    static int getPageCount(CustomAdView host) {
        return host.pageCount;
    }

    static View.OnClickListener getClickListenerOf(CustomAdView host) {
        return host.getClickListener();
    }

    static String getAdTypeOf(CustomAdView host) {
        return host.getAdType();
    }

    static void resetCardViews(CustomAdView host) {
        host.hideLoadingViews();
    }

    static void notifyBannerLoaded(CustomAdView host, AdManagerAdView view) {
        host.onBannerLoaded(view);
    }

    static void notifyCustomFormatLoaded(CustomAdView host, NativeCustomFormatAd ad) {
        host.onCustomFormatLoaded(ad);
    }

    static void notifyNativeLoaded(CustomAdView host, NativeAd ad) {
        host.onUnifiedAdLoaded(ad);
    }

    static void applyCustomFormatId(CustomAdView host, String formatId) {
        host.applyCustomFormat(formatId);
    }

    static void onAdViewsReady(CustomAdView host) {
        host.showAdViews();
    }

    static void showCustomFormat(CustomAdView host, String formatId) {
        host.showCustomFormatViews(formatId);
    }

    static void onAdFailure(CustomAdView host, int errorCode) {
        host.onAdFailed(errorCode);
    }

    static void bindTextAdOf(CustomAdView host) {
        host.bindTextAd();
    }

    static void populateUnifiedView(CustomAdView host, NativeAd ad, NativeAdView view) {
        host.populateNativeAdView(ad, view);
    }

    static void onLoadFailure(CustomAdView host) {
        host.handleLoadFailure();
    }

    static void logAdClickOf(CustomAdView host, String source) {
        host.logAdClick(source);
    }
}
