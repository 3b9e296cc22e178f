/*
 * Shows the bottom-bar ad for one feed card as a FrameLayout that can swap between several ad
 * containers. bindCard stores the card and, unless isAdHidden says the card wants no ad, calls
 * loadAd. loadAd either requests a fresh ad through the mediation loader, using the card's ad unit
 * and type, or takes a prefetched AdItem from the application's ad manager or data store. Loader
 * callbacks fill the banner, native-template, unified-native or web-view container, and a show*
 * method makes that one visible, sets adReady, adDisplayed and loadComplete, and posts a
 * PositionHolder event. onHostResumed marks the view visible, and onHostPaused logs the impression
 * or a not-shown event and clears that mark, so the two must be called in pairs.
 */
package com.daltavex.video_public.ui.customviews;

import android.Manifest;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvador.sdk.mediation.DorvaDorAdLoader;
import com.dorvador.sdk.mediation.MediationNativeAdView;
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import app.ads.AdItem;
import app.ads.CustomFormatAdWrapper;
import app.ads.NativeCustomFormatItem;
import app.ads.ProviderAdItem;
import app.ads.ProviderFeedItem;
import app.ads.ProviderVideoItem;
import app.adapter.SlidePagerAdapter;
import app.media.AdHtmlBuilder;
import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.FlagState;
import app.media.PermissionUtils;
import app.media.PositionHolder;
import app.media.StringUtils;

import pagetransform.CubeTransformer;

import org.greenrobot.eventbus.EventBus;

import mediation.AdBase;
import mediation.AdError2;
import mediation.AdListener3;
import mediation.AdLoadListenerAdapter;
import mediation.AdRequest2;
import mediation.BannerAd;
import mediation.GoogleNativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomDorvadorView extends FrameLayout {

    /**
     * Filled in the constructor with the four template ids below, and read by isTemplateSupported
     * to filter the templates a card asks for.
     */
    public final Set<String> supportedTemplateIds = new HashSet<>();
    /**
     * Custom-format ids compared against getCustomFormatId(); bindTemplate switches on them, so
     * they have to stay compile-time constants to be legal case labels.
     */
    private final String imageTemplateId = "11951515";
    private final String ctaTemplateId = "12154964";
    private final String webViewTemplateId = "12277198";
    private final String carouselTemplateId = "12371258";
    /**
     * Set by every show* method once an ad is on screen and cleared by releaseAds or by bindCard
     * when a different card arrives; it is public so the host can read it.
     */
    public boolean adDisplayed = false;
    /**
     * Unified native ad from the loader or from populateNativeAdView; releaseAds destroys it and
     * onHostPaused uses it to decide whether to log an impression.
     */
    AdBase nativeAd;
    /**
     * Wrapper around the loaded custom-format ad; bindTemplate, bindDefaultAdText, the click
     * listener and onHostPaused all read their assets from it, so it must be assigned before
     * bindTemplate runs.
     */
    CustomFormatAdWrapper adData;
    /**
     * Decides where URLs tapped in the custom card web view open; bindCustomCardAd replaces this
     * starting value through setLinkHandler.
     */
    WebviewLinkHandler linkHandler = WebviewLinkHandler.EXTERNAL;
    com.daltavex.video_public.ui.customviews.BaseJsBridge jsBridge;
    NativeCustomFormatItem customCardAd;
    /**
     * The no-argument Handler posts to the looper of the thread that builds the view, which is
     * where the carousel runnable and its view updates then run.
     */
    Handler carouselHandler;
    Runnable carouselRunnable;
    @BindView(R.id.ad_body)
    MaxLinesTextView adBody;
    @BindView(R.id.ad_title)
    MaxLinesTextView adTitle;
    @BindView(R.id.ad_btn_action)
    TextView adBtnAction;
    @BindView(R.id.custom_card_web_view)
    CustomCardWebView customCardWebView;
    @BindView(R.id.loading_image)
    ImageView loadingImage;
    @BindView(R.id.loading_feed_text)
    TextView loadingFeedText;
    @BindView(R.id.text_container)
    RelativeLayout textContainer;
    @BindView(R.id.image)
    CustomImageView image;
    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;
    @BindView(R.id.publisher_ad_view_container)
    FrameLayout publisherAdViewContainer;
    @BindView(R.id.native_ad_view_container)
    FrameLayout nativeAdViewContainer;
    @BindView(R.id.unified_ad_view_container)
    MediationNativeAdView unifiedNativeDorvadorAdViewContainer;
    @BindView(R.id.card_container)
    ViewGroup cardContainer;
    @BindView(R.id.bottom_bar_cta)
    public BottomBarCtaDrawable imageBottomBarCta;
    @BindView(R.id.carousel_bottom_bar)
    ViewPager2 viewPagerBottomBarAd;
    /**
     * Set optimistically by loadAd before any result arrives, so a repeated bindCard for the same
     * card doesn't start a second request; onAdLoadFailed and releaseAds clear it.
     */
    private boolean adReady;
    private boolean loadComplete;
    private boolean visibleToUser;
    private GenericCard card;
    private int position;
    private Bundle extras;
    private String adType;
    private BannerAd bannerAd;
    private AdItem currentAd;
    /**
     * init sets this to 1 and each loadAd subtracts one, so after the first request it is 0 and a
     * first failure goes straight to the fallback instead of retrying.
     */
    private int pendingLoads;
    private List<AdItem> adQueue = new ArrayList<>();
    private AdManagerAdView adManagerView;
    private RequestListener<Drawable> imageListener;
    private String pendingAdKey;
    /**
     * Page the carousel last advanced to or that the user swiped to; the runnable advances from
     * it.
     */
    private int carouselIndex = 0;
    /**
     * A value of -1 means no carousel is active: the runnable returns without rescheduling itself
     * and onAttachedToWindow doesn't restart it. bindTemplate sets it to the image count and
     * releaseAds resets it.
     */
    private int carouselSize = -1;
    /**
     * Kept so a later carousel bind can unregister the previous callback before registering a new
     * one.
     */
    private ViewPager2.OnPageChangeCallback carouselPageCallback;

    /**
     * The template ids and the carousel runnable are set up before init inflates the layout. The
     * runnable only touches views when it runs, which is after ButterKnife has bound them.
     */
    public CustomDorvadorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        supportedTemplateIds.add(imageTemplateId);
        supportedTemplateIds.add(ctaTemplateId);
        supportedTemplateIds.add(webViewTemplateId);
        supportedTemplateIds.add(carouselTemplateId);
        carouselHandler = new Handler();

        // Advances the bottom bar carousel by one page every 3 seconds, wrapping to the first page.
        carouselRunnable = new Runnable() {
            // Last animated offset seen, so each animation frame drags by the difference rather
            // than by the running total.
            int lastValue = 0;
            // Converts the animator's cumulative value into per-frame deltas for fakeDragBy; the
            // sign is negated so a growing value drags toward the next page.
            private void animateCarouselStep(ValueAnimator animator, ValueAnimator update) {
                int val = (int) animator.getAnimatedValue();
                float mDx = val - lastValue;
                viewPagerBottomBarAd.fakeDragBy(-mDx);
                lastValue = val;
            }
            @Override
            public void run() {
                // Returning here without posting again is what stops the loop once releaseAds has
                // reset the size.
                if (carouselSize == -1) {
                    return;
                }

                // Wraps past the last page; with 3 images the index runs 1, 2, 0, 1 on successive
                // ticks, and with 1 image it stays at 0.
                if (carouselIndex + 1 > carouselSize - 1) {
                    carouselIndex = 0;
                } else {
                    carouselIndex++;
                }

                // Jumping back to the first page uses setCurrentItem, because fake-dragging that
                // far would cross every page. A fake drag still open from an earlier step is ended
                // first.
                if (carouselIndex == 0) {
                    if (viewPagerBottomBarAd.isFakeDragging()) {
                        viewPagerBottomBarAd.endFakeDrag();
                    }
                    viewPagerBottomBarAd.setCurrentItem(carouselIndex);

                } else {
                    // Animates a drag of the screen's smaller dimension in pixels over 750 ms,
                    // which is enough distance for ViewPager2 to settle on the next page when the
                    // drag ends.
                    ValueAnimator animator = ValueAnimator.ofInt(0, MainApplication.getScreenMinPx());
                    // Reset for every step, since the new animator starts again from 0.
                    lastValue = 0;
                    animator.addUpdateListener(update -> animateCarouselStep(animator, update));
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(@NonNull Animator animator) {
                            // Ending the fake drag lets ViewPager2 settle onto the page the drag
                            // moved toward.
                            if (viewPagerBottomBarAd.isFakeDragging()) {
                                viewPagerBottomBarAd.endFakeDrag();
                            }
                        }

                        @Override
                        public void onAnimationStart(@NonNull Animator animator) {
                            // Checked first because ViewPager2 does not allow a second fake drag
                            // while one is open.
                            if (!viewPagerBottomBarAd.isFakeDragging()) {
                                viewPagerBottomBarAd.beginFakeDrag();
                            }
                        }
                    });
                    animator.setInterpolator(animator.getInterpolator());
                    animator.setDuration(750);
                    animator.start();
                }
                // Reposts itself every 3000 ms; onPageScrolled, onAttachedToWindow and
                // bindTemplate remove and repost it to restart the wait.
                carouselHandler.postDelayed(this, 3000);
            }
        };

        // init also resets the ad flags and sets pendingLoads to 1.
        init();
    }

    private void hideLoadingViews() {
        loadingFeedText.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
    }

    /**
     * Prepares the custom card web view for an HTML ad and loads it. The item's touch flags choose
     * which gestures the web view keeps, and a null item leaves all three off. JavaScript, DOM
     * storage, cache-first loading, mixed content and third-party cookies are enabled before any
     * content loads.
     */
    private void bindCustomCardAd(AdItem item) {
        customCardAd = (NativeCustomFormatItem) item;
        customCardWebView.setConsumeTouches(customCardAd != null && customCardAd.isWebViewConsumeTouches());
        customCardWebView.setConsumeVerticalTouches(customCardAd != null && customCardAd.isWebViewConsumeVerticalTouches());
        customCardWebView.setConsumeHorizontalTouches(customCardAd != null && customCardAd.isWebViewConsumeHorizontalTouches());

        // These settings have to be in place before reloadWebContent, since they apply to the page
        // that loadHtmlContent loads.
        WebSettings settings = customCardWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance()
                .setAcceptThirdPartyCookies(customCardWebView, true);

        // A null ad or an unrecognised handler string ends at DEFAULT; setLinkHandler then turns
        // multiple-window support on or off to match.
        setLinkHandler(customCardAd != null ? WebviewLinkHandler.fromString(customCardAd.getWebViewLinkHandler()) : WebviewLinkHandler.DEFAULT);

        customCardWebView.setWebViewClient(createWebViewClient());
        customCardWebView.setWebChromeClient(createChromeClient());
        // The bridge is exposed to page scripts as the global name "android"; createJsBridge reads
        // card.getId(), so bindCard must have stored a card first.
        jsBridge = createJsBridge();
        customCardWebView.addJavascriptInterface(jsBridge, "android");
        customCardWebView.setIsVideo(false);
        // Software rendering of the web view is opt-in through an app setting.
        if (MainApplication.getSettings().isWebViewSoftwareLayerEnabled()) {
            customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // loadHtmlContent dereferences customCardAd without a null check, so this path needs a
        // non-null item.
        reloadWebContent();
    }

    /**
     * Returns false only when the card's bottom-bar type is "AD" in any letter case and the
     * bottom-bar ad setting is on; a null card counts as hidden.
     */
    public static boolean isAdHidden(GenericCard card) {
        if (card == null) {
            return true;
        }
        boolean isDfpAd = "AD".equalsIgnoreCase(card.getBottomBarType());
        boolean isAdEnabled = MainApplication.getSettings().isBottomBarAdEnabled();
        return !(isDfpAd && isAdEnabled);
    }

    private boolean isTemplateSupported(String id) {
        return supportedTemplateIds.contains(id);
    }

    /**
     * Single entry point for showing an ad. It releases the previous ad and its carousel timer,
     * uses one of the pendingLoads attempts, and then picks the request path or the legacy
     * prefetched path depending on whether the card has bottom-bar DFP config.
     */
    private void loadAd() {
        // Runs before this.card is read below; bindCard has already stored the new card, so
        // releaseAds only destroys ads when that new card has DFP config.
        releaseAds();
        pendingLoads--;
        // If the unit check below returns early, adReady stays true with nothing shown, and
        // bindCard won't retry for this card.
        adReady = true;
        if (card != null && card.getBottomBarDfp() != null) {
            // getAdUnit already falls back to the default unit from settings, so this is empty
            // only when both the card's unit and the default are empty.
            if (TextUtils.isEmpty(getAdUnit(card))) {
                return;
            }
            loadAdByType();
        } else {
            loadLegacyAd();
        }
    }

    /**
     * Legacy path: takes a prefetched ad for this feed position from the ad manager, or from the
     * data store when there is no ad manager, and shows it by its card type.
     */
    private void loadLegacyAd() {
        if (MainApplication.getInstance().getAdManager() != null) {
            currentAd = MainApplication.getInstance().getAdManager().acquireAd(position);
        } else {
            currentAd = MainApplication.getInstance().getDataStore().getAd(position);
        }
        // With no prefetched ad the whole card container is hidden rather than left blank;
        // refreshIfEmpty can retry later.
        if (currentAd == null) {
            cardContainer.setVisibility(GONE);
            return;
        } else {
            cardContainer.setVisibility(VISIBLE);
        }

        adType = currentAd.getCard().getType();
        // A COMBINED card carries the concrete format in the ad's title, for example "BANNER", so
        // that value replaces the type.
        if (adType.equalsIgnoreCase("COMBINED")) {
            adType = currentAd.getTitle();
        }

        // A type other than these three leaves the container visible with nothing shown.
        if ("BANNER".equalsIgnoreCase(adType)) {
            showBannerAd(currentAd);
        } else if ("NATIVE".equalsIgnoreCase(adType)) {
            showNativeAd(currentAd);
        } else if ("UNIFIED".equalsIgnoreCase(adType)) {
            showUnifiedAd(currentAd);
        }
    }

    /**
     * Chooses the loader from the card's type or the default type from settings; comparison
     * ignores letter case.
     */
    private void loadAdByType() {
        String adType = getAdType();
        if ("BANNER".equalsIgnoreCase(adType)) {
            loadBannerAd();
        } else if ("NATIVE".equalsIgnoreCase(adType)) {
            loadNativeCustomFormatAd();
        } else if ("UNIFIED".equalsIgnoreCase(adType)) {
            loadUnifiedAd();
        } else {
            // Any other type, including a null default, goes through loadNativeAd, whose listener
            // accepts banner, unified native and custom-format results.
            loadNativeAd();
        }
    }

    /**
     * Shows a prefetched banner. The cast assumes that legacy BANNER items are ProviderAdItem
     * instances.
     */
    private void showBannerAd(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        ProviderAdItem item = (ProviderAdItem) adItem;
        bannerAd = item.getProviderAd();
        // A view can have only one parent, so a banner reused from another card is detached from
        // its old container first.
        if (bannerAd.getView() != null && bannerAd.getView().getParent() != null) {
            ((FrameLayout) bannerAd.getView().getParent()).removeAllViews();
        }
        clearPublisherContainer(bannerAd);
        publisherAdViewContainer.addView(bannerAd.getView());
        showUnifiedView();
    }

    /**
     * Requests a banner-only ad for the card's unit. The result replaces any banner in the
     * publisher container, and a failure goes through onAdLoadFailed.
     */
    private void loadBannerAd() {

        AdRequest2.AdRequestBuilder b = AdRequest2.Factory.createBuilder(
                getContext(),
                getAdUnit(card)
        );


        // Request extras carry the user location, app build identifiers, tenant, region, district,
        // device group and app id for targeting.
        b.putExtra("location", MainApplication.getSettings().getUserLocation());
        b.putExtra("version", Integer.toString(728));
        b.putExtra("version_name", "2.62.8");
        b.putExtra("tenant", MainApplication.getSettings().getTenant().fullName());
        b.putExtra("region", MainApplication.getSettings().getRegion());
        b.putExtra("district", MainApplication.getSettings().getDistrict());
        b.putExtra("device_group", MainApplication.getSettings().getDeviceGroup());
        b.putExtra("app_id", MainApplication.getSettings().getAppId());


        // The events listener receives the load result and the ad listener receives user events;
        // the request is sent only when loadAd(b.build()) runs at the end of the chain.
        DorvaDorAdLoader.Companion.builder()
                .setEventsListener(new AdLoadListenerAdapter() {
                    @Override
                    public void onBannerAdLoaded(@NonNull BannerAd bannerAd) {
                        CustomDorvadorView.this.bannerAd = bannerAd;
                        clearPublisherContainer(CustomDorvadorView.this.bannerAd);
                        publisherAdViewContainer.addView(CustomDorvadorView.this.bannerAd.getView());

                        showUnifiedView();
                    }

                    @Override
                    public void onFailure(@NonNull AdError2 a) {
                        onAdLoadFailed(a.getCode());
                    }
                })
                .addAdListener(new AdListener3() {
                    // Left empty here; impressions are logged from onHostPaused instead.
                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdClicked() {
                        trackAdClick("BANNER");
                    }
                })
                .build()
                .loadAd(b.build());
    }

    /**
     * Request for the fallback or combined type. Whichever format the mediation layer returns
     * picks the container: banner, unified native or custom-format template.
     */
    private void loadNativeAd() {

        AdRequest2.AdRequestBuilder b = AdRequest2.Factory.createBuilder(
                getContext(),
                getAdUnit(card)
        );
        b.putExtra("location", MainApplication.getSettings().getUserLocation());
        b.putExtra("version", Integer.toString(728));
        b.putExtra("version_name", "2.62.8");
        b.putExtra("tenant", MainApplication.getSettings().getTenant().fullName());
        b.putExtra("region", MainApplication.getSettings().getRegion());
        b.putExtra("district", MainApplication.getSettings().getDistrict());
        b.putExtra("device_group", MainApplication.getSettings().getDeviceGroup());
        b.putExtra("app_id", MainApplication.getSettings().getAppId());

        // The listener is built first so the loader chain below only has to register it.
        AdLoadListenerAdapter l = new AdLoadListenerAdapter() {
            @Override
            public void onBannerAdLoaded(@NonNull BannerAd bannerAd) {
                CustomDorvadorView.this.bannerAd = bannerAd;
                clearPublisherContainer(CustomDorvadorView.this.bannerAd);
                publisherAdViewContainer.addView(CustomDorvadorView.this.bannerAd.getView());

                showUnifiedView();
                // showUnifiedView shows the publisher container only when getAdType() is "BANNER",
                // and this loader runs for other types, so the container is made visible again
                // afterwards.
                publisherAdViewContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onFailure(@NonNull AdError2 a) {
                onAdLoadFailed(a.getCode());
            }

            @Override
            public void onNativeAdLoaded(@NonNull AdBase adBase) {
                ViewGroup.LayoutParams layoutParams = unifiedNativeDorvadorAdViewContainer.getLayoutParams();
                // Defaults are MATCH_PARENT (-1) and WRAP_CONTENT (-2). Only the first configured
                // size is used. A positive value is taken as dp and converted, so a 320 by 50
                // entry becomes toDensityPixels(320) by toDensityPixels(50), while 0 or a negative
                // value is passed through unchanged.
                int preferredWidth = -1;
                int preferredHeight = -2;
                if (!AppUtils.isCollectionEmpty(getAdSizeList(card))) {
                    preferredWidth = (int) getAdSizeList(card).get(0).getAdWidth();
                    preferredHeight = (int) getAdSizeList(card).get(0).getAdHeight();
                }
                layoutParams.width = preferredWidth > 0 ? AppUtils.toDensityPixels(preferredWidth)
                        : preferredWidth;
                layoutParams.height = preferredHeight > 0 ? AppUtils.toDensityPixels(preferredHeight)
                        : preferredHeight;
                unifiedNativeDorvadorAdViewContainer.setLayoutParams(layoutParams);

                // Same reason as the banner case: the container is forced visible after
                // showUnifiedView, which would otherwise hide it for a non-UNIFIED type.
                nativeAd = adBase;
                populateNativeAdView(nativeAd, unifiedNativeDorvadorAdViewContainer);

                showUnifiedView();
                unifiedNativeDorvadorAdViewContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd googleNativeAd) {
                // Has to be assigned before bindTemplate, because loadImage hands this listener to
                // the image request. onLoadFailed returns true so Glide treats the failure as
                // handled and the feed fallback is shown; onResourceReady returns false so Glide
                // still sets the drawable, and text and clicks are bound only once the image is
                // there.
                imageListener = new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showFallbackFeed();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        nativeAdViewContainer.setOnClickListener(getClickListener());
                        bindDefaultAdText();
                        hideLoadingViews();
                        return false;
                    }
                };

                ViewGroup.LayoutParams layoutParams = nativeAdViewContainer.getLayoutParams();
                int preferredWidth = -1;
                int preferredHeight = -2;
                if (!AppUtils.isCollectionEmpty(getAdSizeList(card))) {
                    preferredWidth = (int) getAdSizeList(card).get(0).getAdWidth();
                    preferredHeight = (int) getAdSizeList(card).get(0).getAdHeight();
                }
                layoutParams.width = preferredWidth > 0 ? AppUtils.toDensityPixels(preferredWidth)
                        : preferredWidth;
                layoutParams.height = preferredHeight > 0 ? AppUtils.toDensityPixels(preferredHeight)
                        : preferredHeight;
                nativeAdViewContainer.setLayoutParams(layoutParams);

                String providerKey = getAdUnit(card);
                // The wrapper expires 86,400,000 ms after load, which is 24 hours.
                long expiresAt = System.currentTimeMillis() + 86400000L;

                adData = new CustomFormatAdWrapper(
                        providerKey, System.currentTimeMillis(),
                        expiresAt, false,
                        position, googleNativeAd);

                // bindTemplate fills the views for the template and showTemplateView then switches
                // containers; an id no template case handles still makes the empty native
                // container visible.
                bindTemplate(googleNativeAd.getCustomFormatId());
                showTemplateView(googleNativeAd.getCustomFormatId());
                super.onNativeCustomFormatAdLoaded(googleNativeAd);
            }
        };

        DorvaDorAdLoader.Companion.builder()
                .setEventsListener(l)
                .addAdListener(new AdListener3() {
                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdClicked() {
                        trackAdClick("COMBINED");
                    }
                })
                .build()
                .loadAd(b.build());
    }

    /**
     * The image view is loaded through the application context, with imageListener deciding what
     * happens when the image arrives or fails.
     */
    private void loadImage(String url) {
        ActivityUtils.loadImage(MainApplication.getInstance(), url, image, imageListener);
    }

    /**
     * Binds adData to the layout for one of three templates; a null, empty or unknown id binds
     * nothing. Callers assign adData first.
     */
    private void bindTemplate(String id) {
        if (id != null && !id.isEmpty()) {
            switch (id) {
                // Image template. With an image, text and the click listener wait for
                // imageListener.onResourceReady; without one, only the text and click listener are
                // bound.
                case imageTemplateId:
                    if (!TextUtils.isEmpty(adData.getImage())) {
                        String type = adData.getDisplayType();
                        // This local shadows the position field, which is why the CTA case below
                        // uses this.position.
                        String position = adData.getDisplayPosition();
                        imageBottomBarCta.setVisibility(GONE);
                        image.setDisplayType(CustomImageView.parseType(type));
                        image.setDisplayPosition(CustomImageView.parsePosition(position));
                        image.setVisibility(VISIBLE);
                        textContainer.setVisibility(VISIBLE);
                        loadImage(adData.getImage());
                    } else {
                        bindDefaultAdText();
                        nativeAdViewContainer.setOnClickListener(getClickListener());
                    }
                    break;
                // CTA template: only the bottom-bar drawable shows the image and the text block is
                // hidden. Without an image nothing is bound, and the container still becomes
                // visible later.
                case ctaTemplateId:
                    if (!TextUtils.isEmpty(adData.getImage())) {
                        adData.getDisplayPosition();
                        textContainer.setVisibility(GONE);
                        image.setVisibility(GONE);
                        imageBottomBarCta.load(adData.getImage(), this.position);
                        imageBottomBarCta.setVisibility(VISIBLE);
                        nativeAdViewContainer.setOnClickListener(getClickListener());
                    }
                    break;
                // Carousel template. The page count comes from the images list, and the context
                // must be a HomeActivity because the adapter is built with it. Auto-advance starts
                // 3000 ms after binding.
                case carouselTemplateId:
                    if (adData.getImages() != null) {
                        boolean isSwipeable = adData.isUserSwipeEnabled();
                        List<String> imgs = adData.getImages();
                        List<String> deeplinks = adData.getDeeplinks();
                        // An empty list gives a size of 0, and the runnable then only ever resets
                        // to page 0.
                        carouselSize = imgs.size();
                        viewPagerBottomBarAd.setUserInputEnabled(isSwipeable);
                        SlidePagerAdapter adapter = new SlidePagerAdapter((HomeActivity) getContext(), adData, imgs, deeplinks);
                        viewPagerBottomBarAd.setAdapter(adapter);
                        viewPagerBottomBarAd.setPageTransformer(new CubeTransformer());
                        // Without this, rebinding a carousel would stack callbacks that each
                        // restart the timer.
                        if (carouselPageCallback != null) {
                            viewPagerBottomBarAd.unregisterOnPageChangeCallback(carouselPageCallback);
                        }
                        carouselPageCallback = new ViewPager2.OnPageChangeCallback() {
                            @Override
                            public void onPageScrollStateChanged(int state) {
                                super.onPageScrollStateChanged(state);
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                // A user swipe restarts the 3-second wait so auto-advance doesn't
                                // fight the user; the runnable's own fake drags are skipped here,
                                // or every step would postpone the next one.
                                if (!viewPagerBottomBarAd.isFakeDragging()) {
                                    carouselHandler.removeCallbacks(carouselRunnable);
                                    carouselHandler.postDelayed(carouselRunnable, 3000);
                                }
                                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Keeps the runnable's counter in step with the page the user
                                // landed on, so the next auto step continues from there.
                                carouselIndex = position;
                                super.onPageSelected(position);
                            }
                        };
                        viewPagerBottomBarAd.registerOnPageChangeCallback(carouselPageCallback);
                        // Clears any pending tick from an earlier bind before starting a new
                        // timer, so only one tick is queued.
                        carouselHandler.removeCallbacks(carouselRunnable);
                        carouselHandler.postDelayed(carouselRunnable, 3000);
                    }
                    break;
            }
        }
    }

    /**
     * Request for the NATIVE type, which yields a custom-format ad. Sizing is applied to the
     * native container before the request, and the result goes through bindTemplate and
     * showTemplateView.
     */
    private void loadNativeCustomFormatAd() {
        // Assigned before the request so it is ready by the time bindTemplate calls loadImage; the
        // return values follow Glide's contract as in loadNativeAd.
        imageListener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                showFallbackFeed();
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                nativeAdViewContainer.setOnClickListener(getClickListener());
                bindDefaultAdText();
                hideLoadingViews();
                return false;
            }
        };

        ViewGroup.LayoutParams layoutParams = nativeAdViewContainer.getLayoutParams();
        int preferredWidth = -1;
        int preferredHeight = -2;
        if (!AppUtils.isCollectionEmpty(getAdSizeList(card))) {
            preferredWidth = (int) getAdSizeList(card).get(0).getAdWidth();
            preferredHeight = (int) getAdSizeList(card).get(0).getAdHeight();
        }
        layoutParams.width = preferredWidth > 0 ? AppUtils.toDensityPixels(preferredWidth)
                : preferredWidth;
        layoutParams.height = preferredHeight > 0 ? AppUtils.toDensityPixels(preferredHeight)
                : preferredHeight;
        nativeAdViewContainer.setLayoutParams(layoutParams);


        // Expiry is measured from the request, not from the load callback: 24 hours, or 86,400,000
        // ms.
        long expiresAt = System.currentTimeMillis() + 86400000L;

        // getTemplates returns the card's templates filtered to supported ids.
        getTemplates();

        // The unit is captured now so the wrapper records the unit that was actually requested,
        // even if the card changes before the callback.
        String adKey = getAdUnit(card);
        AdRequest2.AdRequestBuilder b = AdRequest2.Factory.createBuilder(
                getContext(),
                getAdUnit(card)
        );


        b.putExtra("location", MainApplication.getSettings().getUserLocation());
        b.putExtra("version", Integer.toString(728));
        b.putExtra("version_name", "2.62.8");
        b.putExtra("tenant", MainApplication.getSettings().getTenant().fullName());
        b.putExtra("region", MainApplication.getSettings().getRegion());
        b.putExtra("district", MainApplication.getSettings().getDistrict());
        b.putExtra("device_group", MainApplication.getSettings().getDeviceGroup());
        b.putExtra("app_id", MainApplication.getSettings().getAppId());
        DorvaDorAdLoader.Companion.builder()
                .setEventsListener(new AdLoadListenerAdapter() {
                    @Override
                    public void onFailure(@NonNull AdError2 a) {
                        onAdLoadFailed(a.getCode());
                    }

                    @Override
                    public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd googleNativeAd) {

                        String providerKey = adKey;

                        adData = new CustomFormatAdWrapper(
                                providerKey, System.currentTimeMillis(),
                                expiresAt, false,
                                position, googleNativeAd);

                        bindTemplate(googleNativeAd.getCustomFormatId());
                        showTemplateView(googleNativeAd.getCustomFormatId());


                        super.onNativeCustomFormatAdLoaded(googleNativeAd);
                    }
                })
                .addAdListener(new AdListener3() {
                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdClicked() {
                        trackAdClick("NATIVE");
                    }
                })
                .build()
                .loadAd(b.build());
    }


    /**
     * Shows a prefetched NATIVE item. A web-view template goes to the HTML card path; any other
     * item is wrapped like a freshly loaded custom-format ad and bound through bindTemplate.
     */
    private void showNativeAd(AdItem adItem) {
        ProviderVideoItem item = (ProviderVideoItem) adItem;
        // Needs both the video ad and its format id present; a null id falls through to the
        // template path.
        if (item.getVideoAd() != null && item.getVideoAd().getCustomFormatId() != null && item.getVideoAd().getCustomFormatId().equals(webViewTemplateId)) {
            this.bindCustomCardAd(adItem);
        } else {
            imageListener = new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    showFallbackFeed();
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    nativeAdViewContainer.setOnClickListener(getClickListener());
                    bindDefaultAdText();
                    hideLoadingViews();
                    return false;
                }
            };

            adItem.getCard();
            ViewGroup.LayoutParams layoutParams = nativeAdViewContainer.getLayoutParams();
            int preferredWidth = -1;
            int preferredHeight = -2;

            // For the image template the height comes from settings in dp; otherwise the height
            // stays WRAP_CONTENT.
            if (item.getVideoAd() != null && item.getVideoAd().getCustomFormatId() != null && item.getVideoAd().getCustomFormatId().equalsIgnoreCase(imageTemplateId)) {
                preferredHeight = MainApplication.getSettings().getBottomBarImageAdHeight();
            }
            // Legacy native ads always span the full width.
            layoutParams.width = preferredWidth;
            layoutParams.height = preferredHeight > 0 ? AppUtils.toDensityPixels(preferredHeight)
                    : preferredHeight;
            nativeAdViewContainer.setLayoutParams(layoutParams);

            if (item.getVideoAd() != null) {
                AdUnitConfig cfg = ((ProviderVideoItem) adItem).getAdSlot();
                // The wrapper expires after the slot's refresh interval instead of the fixed 24
                // hours used on the request paths.
                long expiresAt = System.currentTimeMillis() +
                        cfg.getRefreshInterval();

                adData = new CustomFormatAdWrapper(
                        cfg.getPlacementId(), System.currentTimeMillis(),
                        expiresAt, false,
                        position, item.getVideoAd());

                bindTemplate(item.getVideoAd().getCustomFormatId());
                showTemplateView(item.getVideoAd().getCustomFormatId());
            }

        }
    }

    /**
     * Request for the UNIFIED type. The container is sized from the card's first configured size
     * exactly as in loadNativeAd, and a loaded ad is populated into that container.
     */
    private void loadUnifiedAd() {
        ViewGroup.LayoutParams layoutParams = unifiedNativeDorvadorAdViewContainer.getLayoutParams();
        int preferredWidth = -1;
        int preferredHeight = -2;
        if (!AppUtils.isCollectionEmpty(getAdSizeList(card))) {
            preferredWidth = (int) getAdSizeList(card).get(0).getAdWidth();
            preferredHeight = (int) getAdSizeList(card).get(0).getAdHeight();
        }
        layoutParams.width = preferredWidth > 0 ? AppUtils.toDensityPixels(preferredWidth)
                : preferredWidth;
        layoutParams.height = preferredHeight > 0 ? AppUtils.toDensityPixels(preferredHeight)
                : preferredHeight;
        unifiedNativeDorvadorAdViewContainer.setLayoutParams(layoutParams);

        getAdUnit(card);
        AdRequest2.AdRequestBuilder b = AdRequest2.Factory.createBuilder(
                getContext(),
                getAdUnit(card)
        );

        b.putExtra("location", MainApplication.getSettings().getUserLocation());
        b.putExtra("version", Integer.toString(728));
        b.putExtra("version_name", "2.62.8");
        b.putExtra("tenant", MainApplication.getSettings().getTenant().fullName());
        b.putExtra("region", MainApplication.getSettings().getRegion());
        b.putExtra("district", MainApplication.getSettings().getDistrict());
        b.putExtra("device_group", MainApplication.getSettings().getDeviceGroup());
        b.putExtra("app_id", MainApplication.getSettings().getAppId());

        DorvaDorAdLoader.Companion.builder()
                .setEventsListener(new AdLoadListenerAdapter() {
                    @Override
                    public void onFailure(@NonNull AdError2 a) {
                        onAdLoadFailed(a.getCode());
                    }

                    @Override
                    public void onNativeAdLoaded(@NonNull AdBase adBase) {
                        nativeAd = adBase;
                        populateNativeAdView(nativeAd, unifiedNativeDorvadorAdViewContainer);
                        showUnifiedView();
                    }
                })
                .addAdListener(new AdListener3() {
                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdClicked() {
                        trackAdClick("UNIFIED");
                    }
                })
                .build()
                .loadAd(b.build());
    }

    /**
     * Shows a prefetched unified ad at full width and wrapped height; the cast assumes legacy
     * UNIFIED items are ProviderFeedItem instances.
     */
    private void showUnifiedAd(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = unifiedNativeDorvadorAdViewContainer.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -2;
        unifiedNativeDorvadorAdViewContainer.setLayoutParams(layoutParams);

        ProviderFeedItem item = (ProviderFeedItem) adItem;
        populateNativeAdView(item.getFeedAd(), unifiedNativeDorvadorAdViewContainer);
        showUnifiedView();
    }

    /**
     * Builds one HTML page from the custom card's ad tag, three impression pixels, click tracker,
     * image and campaign title, and loads it into the web view.
     */
    private void loadHtmlContent() {

        String adTag = AppUtils.firstNonNull(customCardAd.getAdTag(), "");

        String pixelUrl = AppUtils.firstNonNull(customCardAd.getThirdPartyImpressionTracker(), "");
        String pixelUrl2 = AppUtils.firstNonNull(customCardAd.getThirdPartyImpressionTracker2(), "");
        String pixelUrl3 = AppUtils.firstNonNull(customCardAd.getThirdPartyImpressionTracker3(), "");
        String trackingUrl = AppUtils.firstNonNull(customCardAd.getThirdPartyClickTracker(), "");
        String imageUrl = AppUtils.firstNonNull(customCardAd.getImage(), "");
        String title = AppUtils.firstNonNull(customCardAd.getCampaign(), "");

        String html = new AdHtmlBuilder.Builder()
                .setExtraHtml(adTag)
                .setPixelUrl(pixelUrl)
                .setPixelUrl2(pixelUrl2)
                .setPixelUrl3(pixelUrl3)
                .setTrackingUrl(trackingUrl)
                .setImageUrl(imageUrl)
                .setTitle(title)
                .build();

        // loadDataWithBaseURL gives the inline HTML a base URL, so relative references resolve and
        // the page has an origin for storage and cookies.
        customCardWebView.loadDataWithBaseURL("https://feed.example/", html, "text/html", "utf-8", null);
        // The web view is shown at once, without waiting for onPageFinished.
        showWebContent();
    }

    /**
     * Marks the ad as displayed and shows exactly one of the three ad containers according to
     * getAdType(), hiding the web view. Callers that need a container visible for another type set
     * it after this call.
     */
    private void showUnifiedView() {

        hideLoadingViews();
        adReady = true;
        adDisplayed = true;
        loadComplete = true;

        String adType = getAdType();

        // Example: a card typed "BANNER" leaves only the publisher container visible; a null or
        // other type hides all three here.
        nativeAdViewContainer.setVisibility("NATIVE".equalsIgnoreCase(adType) ? VISIBLE : GONE);
        publisherAdViewContainer.setVisibility("BANNER".equalsIgnoreCase(adType) ? VISIBLE : GONE);
        unifiedNativeDorvadorAdViewContainer.setVisibility("UNIFIED".equalsIgnoreCase(adType) ? VISIBLE : GONE);
        customCardWebView.setVisibility(GONE);

        // Posts a PositionHolder with this view's feed position on the default EventBus whenever
        // an ad becomes visible.
        EventBus.getDefault().post(new PositionHolder(position));
    }

    /**
     * Like showUnifiedView, but for custom-format templates: the carousel uses the ViewPager2 and
     * every other template uses the native container.
     */
    private void showTemplateView(String templateId) {
        hideLoadingViews();
        adReady = true;
        adDisplayed = true;
        loadComplete = true;

        // templateId must not be null here, since equals is called on it.
        if (templateId.equals(carouselTemplateId)) {
            nativeAdViewContainer.setVisibility(GONE);
            viewPagerBottomBarAd.setVisibility(VISIBLE);
        } else {
            nativeAdViewContainer.setVisibility(VISIBLE);
            viewPagerBottomBarAd.setVisibility(GONE);
        }
        publisherAdViewContainer.setVisibility(GONE);
        unifiedNativeDorvadorAdViewContainer.setVisibility(GONE);
        customCardWebView.setVisibility(GONE);

        EventBus.getDefault().post(new PositionHolder(position));
    }

    /**
     * Marks the ad as displayed and leaves only the custom card web view visible.
     */
    private void showWebContent() {

        hideLoadingViews();
        adReady = true;
        adDisplayed = true;
        loadComplete = true;

        getAdType();

        customCardWebView.setVisibility(VISIBLE);
        nativeAdViewContainer.setVisibility(GONE);
        publisherAdViewContainer.setVisibility(GONE);
        unifiedNativeDorvadorAdViewContainer.setVisibility(GONE);

        EventBus.getDefault().post(new PositionHolder(position));
    }

    /**
     * Clears the ready flags so a later bindCard can request again, then retries while attempts
     * remain. Otherwise it shows the fallback and logs the error code.
     */
    private void onAdLoadFailed(int errorCode) {
        adReady = false;
        loadComplete = false;
        // Each retry through loadAd uses up one attempt, so the loop ends once pendingLoads
        // reaches 0.
        if (pendingLoads > 0) {
            loadAd();
        } else {
            showFallbackFeed();
            trackAdRequestFailed(errorCode);
        }
    }

    private void clearAdState() {

    }

    /**
     * Color.parseColor throws on null, empty or malformed strings, and any such exception returns
     * the given fallback.
     */
    public static int parseColorOr(String raw, int colorRes) {
        try {
            return Color.parseColor(raw);
        } catch (Exception err) {
            return colorRes;
        }
    }

    /**
     * Fills the title, body and action text from adData, hiding each view whose string is null or
     * empty. A null adData is a no-op, which guards image callbacks that arrive after releaseAds.
     */
    private void bindDefaultAdText() {

        if (adData == null) {
            return;
        }

        String headline = adData.getHeadline();
        String body = adData.getBody();
        String cta = adData.getCta();
        adData.getCampaign();
        String color = adData.getTextColor();

        // The exact-text flag switches auto-fit on for the title and body, and its absence
        // switches it off.
        setDefaultAdTextViewAutoFit(adData.isShowExactText());
        setTextColors(parseTextColor(color), adTitle, adBody, adBtnAction);

        // Each text view is shown or hidden separately, so an ad with only a headline shows just
        // the title.
        if (!TextUtils.isEmpty(headline)) {
            adTitle.setVisibility(VISIBLE);
            adTitle.setText(headline);
        } else {
            adTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(body)) {
            adBody.setVisibility(VISIBLE);
            adBody.setText(body);
        } else {
            adBody.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(cta)) {
            adBtnAction.setVisibility(VISIBLE);
            adBtnAction.setText(cta);
        } else {
            adBtnAction.setVisibility(GONE);
        }
    }

    /**
     * Binds a unified native ad into the mediation container. Asset views are registered, the ad's
     * own view is moved into the media frame, missing assets are hidden, the asset views are
     * passed to trackView, and the ad is attached last.
     */
    private void populateNativeAdView(AdBase bannerAd, MediationNativeAdView clNativeAdContainer) {

        nativeAd = bannerAd;
        clNativeAdContainer.setHeadlineView(clNativeAdContainer.findViewById(R.id.ad_dorvador_headline));
        clNativeAdContainer.setBodyView(clNativeAdContainer.findViewById(R.id.unified_ad_dorvador_body));
        clNativeAdContainer.setAdvertiserView(clNativeAdContainer.findViewById(R.id.ad_dorvador_advertiser));
        clNativeAdContainer.setCtaView(clNativeAdContainer.findViewById(R.id.ad_dorvador_call_to_action));


        // The media frame is cleared so an ad view from an earlier bind isn't left under the new
        // one.
        FrameLayout mediaView = clNativeAdContainer.findViewById(R.id.media_view);
        if (mediaView != null) {
            mediaView.removeAllViews();
        }
        // Removes whatever view the container registered as its media view before, before
        // setMediaView registers the frame again.
        clNativeAdContainer.removeView(clNativeAdContainer.getMediaView());
        if (bannerAd.getAdView() != null) {
            if (bannerAd.getAdView().getParent() != null) {
                ((FrameLayout) bannerAd.getAdView().getParent()).removeAllViews();
            }
            mediaView.addView(bannerAd.getAdView());
        }
        clNativeAdContainer.setMediaView(mediaView);

        ((TextView) clNativeAdContainer.getHeadlineView()).setText(bannerAd.getHeadline());

        // Missing text assets become INVISIBLE rather than GONE, so the layout keeps their space.
        if (bannerAd.getBody() == null) {
            clNativeAdContainer.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            clNativeAdContainer.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) clNativeAdContainer.getBodyView()).setText(bannerAd.getBody());
        }

        if (bannerAd.getCallToAction() == null) {
            clNativeAdContainer.getCtaView().setVisibility(View.INVISIBLE);
        } else {
            clNativeAdContainer.getCtaView().setVisibility(View.VISIBLE);
            ((Button) clNativeAdContainer.getCtaView()).setText(bannerAd.getCallToAction());
        }

        // The media frame, unlike the text assets, is collapsed with GONE when the ad has no view
        // of its own.
        if (bannerAd.getAdView() == null) {
            clNativeAdContainer.getMediaView().setVisibility(View.GONE);
        } else {
            clNativeAdContainer.getMediaView().setVisibility(View.VISIBLE);
        }
        if (bannerAd.getAdvertiser() == null) {
            clNativeAdContainer.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) clNativeAdContainer.getAdvertiserView()).setText(bannerAd.getAdvertiser());
            clNativeAdContainer.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The headline, body and call-to-action views are passed to trackView under fixed keys.
        Map<String, View> viewMap = new HashMap<>();
        viewMap.put("headline", clNativeAdContainer.getHeadlineView());
        viewMap.put("body", clNativeAdContainer.getBodyView());
        viewMap.put("cta", clNativeAdContainer.getCtaView());
        bannerAd.trackView(clNativeAdContainer, null, viewMap);

        // Attached only after every asset view is registered and filled.
        clNativeAdContainer.setNativeAd(bannerAd);
    }

    private AdManagerAdRequest.Builder getAdRequestBuilder() {
        return new AdManagerAdRequest.Builder()
                .addCustomTargeting("location", MainApplication.getSettings().getUserLocation())
                .addCustomTargeting("version", Integer.toString(728))
                .addCustomTargeting("version_name", "2.62.8")
                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId());

    }

    private boolean isValidAdSize(int width, int height) {

        return (width > 0 || width == -1 || width == -3) &&
                (height > 0 || height == -2 || height == -4);

    }

    private AdSize[] getAdSizes() {
        Set<AdSize> adSizes = new HashSet<>();
        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta bottomBarDfp = card.getBottomBarDfp();

            if (bottomBarDfp.shouldShowInlineAdaptiveBanner())
                adSizes.add(getInlineAdSize(card.getBottomBarDfp().getBottomBarInlineAdaptiveBannerMaxHeight()));

            if (bottomBarDfp.shouldShowAnchoredAdaptiveBanner()) {
                adSizes.add(getAnchoredAdaptiveBannerAdSize());
            }

            if (!AppUtils.isCollectionEmpty(getAdSizeList(card))) {
                for (AdSizeObj adSizeObj : getAdSizeList(card)) {
                    int width = adSizeObj.getAdWidth();
                    int height = adSizeObj.getAdHeight();
                    if (isValidAdSize(width, height)) {
                        adSizes.add(new AdSize(width, height));
                    }
                }
            }
        }

        if (adSizes.size() <= 0) {
            adSizes.add(AdSize.BANNER);
        }

        return adSizes.toArray(new AdSize[adSizes.size()]);
    }

    /**
     * For a card with DFP config, the type comes from the card or from settings; otherwise it is
     * the type that loadLegacyAd took from the prefetched ad, which is null before any legacy
     * load.
     */
    private String getAdType() {
        if (card != null && card.getBottomBarDfp() != null) {
            return getAdType(card);
        } else {
            return adType;
        }
    }

    /**
     * Reads the card's configured type; a null card, missing config or empty type gives the
     * default type from settings.
     */
    private String getAdType(GenericCard card) {
        String adType = null;
        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta dfp = card.getBottomBarDfp();
            if (dfp != null && dfp.getAdType() != null && !dfp.getAdType().isEmpty()) {
                adType = dfp.getAdType();
            }
        }


        return TextUtils.isEmpty(adType) ? MainApplication.getSettings().getDefaultBottomBarAdType() : adType;
    }

    private AdSize getAnchoredAdaptiveBannerAdSize() {

        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        if (MainApplication.getSettings().getBottomBarMarginMode() == 0) {
            adWidth -= 8;
        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    private AdSize getInlineAdSize(Integer maxHeight) {
        Display defaultDisplay = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        if (MainApplication.getSettings().getBottomBarMarginMode() == 0) {
            adWidth -= 8;
        }
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, maxHeight != null ? maxHeight : 150);
    }

    /**
     * Clicks go to the custom-format ad as its "Image" asset, or else to the fallback ad, and are
     * logged with the campaign as the advertiser. Without adData the click does nothing.
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData != null && adData.getCustomFormatAd() != null) {
                    adData.getCustomFormatAd().performClick("Image");
                    String advertiser = StringUtils.toStringOrNull(adData.getCampaign());
                    trackAdClick(advertiser);
                } else if (adData != null && adData.getFallbackAd() != null) {
                    adData.getFallbackAd().performClick("Image");
                    String advertiser = StringUtils.toStringOrNull(adData.getCampaign());
                    trackAdClick(advertiser);
                }

            }
        };
    }

    /**
     * Returns the card's configured size list, or null, not an empty list, when there is none or
     * reading it throws. Callers test it with isCollectionEmpty before get(0).
     */
    public static List<AdSizeObj> getAdSizeList(GenericCard card) {
        try {
            if (card != null && card.getBottomBarDfp() != null && !AppUtils.isCollectionEmpty(card.getBottomBarDfp().getSize())) {
                return card.getBottomBarDfp().getSize();
            }
        } catch (Exception err) {
            AppLogger.logException(err);
        }
        return null;
    }

    /**
     * Resolves the ad unit from the card's DFP config and falls back to the default unit from
     * settings when the card gives none.
     */
    public static String getAdUnit(GenericCard card) {
        String adUnit = null;
        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta dfp = card.getBottomBarDfp();
            if (dfp != null && dfp.getAdUnit() != null && !dfp.getAdUnit().isEmpty()) {
                adUnit = dfp.getAdUnit();
            }
        }

        return TextUtils.isEmpty(adUnit) ? MainApplication.getSettings().getDefaultBottomBarAdUnit() : adUnit;
    }

    /**
     * Keeps only the card's non-empty template ids that are in supportedTemplateIds, without
     * duplicates; a read error is logged and gives an empty set.
     */
    private Set<String> getTemplates() {
        Set<String> templates = new HashSet<>();
        try {
            if (card != null && card.getBottomBarDfp() != null && !AppUtils.isCollectionEmpty(card.getBottomBarDfp().getTemplates())) {
                for (String id : card.getBottomBarDfp().getTemplates()) {
                    if (!TextUtils.isEmpty(id) && isTemplateSupported(id)) {
                        templates.add(id);
                    }
                }
            }
        } catch (Exception err) {
            AppLogger.logException(err);
        }
        return templates;
    }

    /**
     * Removes every child of the publisher container, so the banner added next is the only one
     * there.
     */
    private void clearPublisherContainer(BannerAd bannerAd) {
        publisherAdViewContainer.removeAllViews();
    }

    /**
     * Bad or missing color strings fall back to this fixed ARGB constant.
     */
    private static int parseTextColor(String raw) {
        return parseColorOr(raw, 0xff2d2d2d);
    }

    private static void setTextColors(int textColor, TextView... views) {
        if (views != null) {
            for (TextView view : views) {
                view.setTextColor(textColor);
            }
        }
    }

    /**
     * Hides the loading views, drops pendingAdKey and posts FlagState(true) on the default
     * EventBus.
     */
    private void showFallbackFeed() {
        loadingFeedText.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
        pendingAdKey = null;
        EventBus.getDefault().post(new FlagState(true));
    }

    /**
     * The tracking helpers share one pattern: unit from getAdUnit, an empty card id when the card
     * is null, and the current getAdType().
     */
    private void trackAdClick(String advertiser) {
        String adUnit = getAdUnit(card);
        String cardId = (card != null) ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdClick(advertiser, adUnit, cardId, position, getAdType());
    }

    private void trackAdRequestFailed(int errorCode) {
        String adUnit = getAdUnit(card);
        String cardId = (card != null) ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdLoadFailedWithCard(errorCode, adUnit, cardId, position, getAdType());
    }

    private void trackAdImpression(String advertiser) {
        String adUnit = getAdUnit(card);
        String cardId = (card != null) ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdShown(null, advertiser, adUnit, cardId, position, getAdType());
    }

    /**
     * DEFAULT turns on multiple-window support, so pages that open new windows reach
     * ChromeClient.onCreateWindow. The other handlers turn it off, so those links go through
     * shouldOverrideUrlLoading like normal navigation.
     */
    private void setLinkHandler(WebviewLinkHandler handler) {
        if (handler == null) {
            handler = WebviewLinkHandler.DEFAULT;
        }
        linkHandler = handler;
        WebSettings settings = customCardWebView.getSettings();
        switch (handler) {
            case DEFAULT:
                settings.setSupportMultipleWindows(true);
                break;
            case INTERNAL:
            case ACTIVITY:
            case EXTERNAL:
                settings.setSupportMultipleWindows(false);
                break;
        }
    }

    /**
     * Opens a URL from the card web view by handler. DEFAULT and INTERNAL load it in place,
     * ACTIVITY posts a FocusAnimation event for the card, and EXTERNAL starts a view intent.
     * ACTIVITY needs a non-null card.
     */
    public void openLink(Activity activity, WebView view, WebviewLinkHandler linkHandler, String url) {
        switch (linkHandler) {
            case DEFAULT:
            case INTERNAL:
                view.loadUrl(url);
                break;
            case ACTIVITY:
                EventBus.getDefault().post(new FocusAnimation(url, null, null, 52, card.getId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
                break;
            case EXTERNAL:
                // The first intent is pinned to one browser package and the second is generic, so
                // findResolvableIntent can choose among them in list order.
                try {
                    Intent primary = FeedbackIntents.viewIntent(url);
                    primary.setPackage("com.android.chrome");
                    Intent secondary = FeedbackIntents.viewIntent(url);
                    Intent viewIntent = FeedbackIntents.findResolvableIntent(activity, Arrays.asList(primary, secondary));
                    // When neither resolves, the generic intent is still started; a missing
                    // handler then throws and the catch block logs it.
                    if (viewIntent == null) {
                        activity.startActivity(secondary);
                    } else {
                        activity.startActivity(viewIntent);
                    }
                } catch (Exception err) {
                    AppLogger.logException(err);
                }
                break;
        }
    }


    void openUrlFromWebView(String url) {
        openLink((Activity) getContext(), customCardWebView, linkHandler, url);
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_dorvador_view, this, true);
        ButterKnife.bind(this);
        adReady = false;
        adDisplayed = false;
        loadComplete = false;
        adData = null;
        // Gives a single request attempt, as described at loadAd.
        pendingLoads = 1;
        visibleToUser = false;
    }

    /**
     * Outside a HomeActivity this returns null. card.getId() needs bindCard to have stored a card
     * before the web card is set up.
     */
    protected com.daltavex.video_public.ui.customviews.BaseJsBridge createJsBridge() {
        if (getContext() instanceof HomeActivity) {
            return new JsBridge((Activity) getContext(), card.getId());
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
     * Logs what the user saw between onHostResumed and this call. Only the first matching branch
     * runs, checked in order: custom-format ad, fallback ad, unified native, loaded banner, ad
     * manager view, then an optional not-shown event. Each impression branch requires
     * visibleToUser.
     */
    public void onHostPaused() {
        if (card != null && card.getBottomBarDfp() != null) {
            // Custom-format impressions are recorded by hand on the ad before the wrapper is
            // enabled and the analytics event is sent.
            if (adData != null && adData.getCustomFormatAd() != null && visibleToUser) {
                adData.getCustomFormatAd().recordImpression();
                adData.setEnabled(true);
                String advertiser = StringUtils.toStringOrNull(adData.getCampaign());
                trackAdImpression(advertiser);
            } else if (adData != null && adData.getFallbackAd() != null && visibleToUser) {
                adData.getFallbackAd().recordImpression();
                adData.setEnabled(true);
                String advertiser = StringUtils.toStringOrNull(adData.getCampaign());
                trackAdImpression(advertiser);
            } else if (nativeAd != null && visibleToUser) {
                trackAdImpression("UNIFIED");
            } else if (bannerAd != null && loadComplete && visibleToUser) {
                trackAdImpression("BANNER");
            } else if (adManagerView != null) {
                adManagerView.pause();
                if (loadComplete && visibleToUser) {
                    trackAdImpression("BANNER");
                }
            } else if (MainApplication.getSettings().shouldLogAdNotShown()) {
                String adUnit = getAdUnit(card);
                String cardId = (card != null) ? card.getId() : "";
                AnalyticsLogger.logBottomBarAdNotShown(adUnit, cardId, position, getAdType());
            }
        } else {
            // Legacy path: a visible prefetched ad is reported as shown to the ad manager or,
            // without one, to the cache store. This needs a non-null card for its id.
            if (visibleToUser && currentAd != null) {
                if (MainApplication.getInstance().getAdManager() != null) {
                    MainApplication.getInstance().getAdManager().onAdShown(currentAd, card.getId(), position);
                } else {
                    MainApplication.getInstance().getCacheStore().onAdShown(currentAd, card.getId(), position);
                }
            } else {
                if (MainApplication.getSettings().shouldLogAdNotShown()) {
                    String adUnit = getAdUnit(card);
                    String cardId = (card != null) ? card.getId() : "";
                    AnalyticsLogger.logBottomBarAdNotShown(adUnit, cardId, position, getAdType());
                }
            }
        }
        // Cleared on every pause, so each resume and pause pair produces at most one impression.
        visibleToUser = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-advance only when a carousel is bound, removing any pending tick first so
        // two loops never run.
        if (carouselSize != -1) {
            carouselHandler.removeCallbacks(carouselRunnable);
            carouselHandler.postDelayed(carouselRunnable, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick so the handler no longer runs view updates after detach;
        // onAttachedToWindow restarts it.
        carouselHandler.removeCallbacks(carouselRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Marks the view visible for the next onHostPaused and resumes a paused ad manager view.
     */
    public void onHostResumed() {
        visibleToUser = true;
        if (adManagerView != null) {
            adManagerView.resume();
        }
    }

    /**
     * Retries the legacy prefetched path, only for cards without DFP config and only while no ad
     * is held.
     */
    public void refreshIfEmpty() {
        if (currentAd == null && !(card != null && card.getBottomBarDfp() != null)) {
            loadLegacyAd();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void reloadWebContent() {
        loadHtmlContent();
    }

    /**
     * Binds a card and position and loads an ad when none is ready. Rebinding the same card id
     * keeps its ad and only updates position and extras; a card with another id clears the flags
     * so a new ad loads.
     */
    public void bindCard(Context context, GenericCard card, int position, View host, Bundle extras) {
        this.position = position;
        this.extras = extras;
        loadComplete = false;

        // Ids are compared only when both the old and the new card are non-null; on the first bind
        // adReady is already false from init.
        if (card != null && this.card != null) {
            if (!card.getId().equalsIgnoreCase(this.card.getId())) {
                this.adReady = false;
                this.adDisplayed = false;
            }
        }
        this.card = card;
        // The card is stored before this check, so later tracking and refreshIfEmpty see the
        // hidden card.
        if (isAdHidden(card)) {
            return;
        }
        // adReady is true while a request is still in flight, which keeps rebinds from starting
        // duplicate loads.
        if (!adReady) {
            clearAdState();
            loadAd();
        }
    }

    /**
     * Enables auto-fit only on views where it is off, and always disables it on both views when
     * exact text is off.
     */
    public void setDefaultAdTextViewAutoFit(boolean isTextExact) {

        if (!isTextExact) {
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
     * Always stops the carousel. Ads are destroyed and flags reset only when the current card has
     * DFP config; for other cards the fields are kept.
     */
    public void releaseAds() {
        carouselHandler.removeCallbacks(carouselRunnable);
        carouselSize = -1;
        // Both the custom-format ad and the fallback ad are destroyed when present, before the
        // shared wrapper reference is dropped.
        if (card != null && card.getBottomBarDfp() != null) {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            bannerAd = null;
            if (adData != null && adData.getCustomFormatAd() != null) {
                adData.getCustomFormatAd().destroy();
            }
            if (adData != null && adData.getFallbackAd() != null) {
                adData.getFallbackAd().destroy();
            }
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = null;
            adData = null;
            adReady = false;
            adDisplayed = false;
            loadComplete = false;
        }
    }

    /**
     * Both click entry points perform an "Image" click on the custom card's format ad, so
     * bindCustomCardAd must have run first.
     */
    void clickImageAd() {
        customCardAd.getCustomFormatAd().performClick("Image");
    }

    void clickImageAdView() {
        customCardAd.getCustomFormatAd().performClick("Image");
    }


    /**
     * Bridge for the custom card web view that turns page-side click callbacks into clicks on the
     * custom-format ad.
     */
    class JsBridge extends BaseJsBridge {

        public JsBridge(Activity activity, String cardId) {
            super(activity, cardId);
        }

        @Override
        protected void onAdClickedWithoutSwitch() {
            clickImageAdView();
        }

        @Override
        protected void onAdClicked3() {
            clickImageAd();
        }

        /**
         * Exposed to page scripts, which read the supported action names from it.
         */
        @Override
        @JavascriptInterface
        public String supportedActions() {
            return CustomCardViewAction.joinAllValues();
        }

        @Override
        protected void markForDeletion() {
        }

    }

    /**
     * Shared bridge behaviour for this view: the card always counts as visible, and every call
     * into the page is moved onto the UI thread.
     */
    abstract class BaseJsBridge extends com.daltavex.video_public.ui.customviews.BaseJsBridge {

        public BaseJsBridge(Activity activity, String cardId) {
            super(activity, cardId);
        }

        @Override
        protected boolean isCardVisible() {
            return true;
        }

        private void callJsOnUi(String functionName, String[] args) {
            AppUtils.callJavascript(customCardWebView, functionName, args);
        }

        private void loadUrlOnUi(String url) {
            customCardWebView.loadUrl(url);
        }

        /**
         * JavascriptInterface methods run off the main thread, while WebView calls must run on it;
         * so both calls are posted through runOnUiThread, which needs the context to be an
         * AppCompatActivity.
         */
        @Override
        protected void callWeb(String functionName, String... args) {
            ((AppCompatActivity) CustomDorvadorView.this.getContext()).runOnUiThread(() -> callJsOnUi(functionName, args));
        }

        @Override
        protected void openFallbackUrl(String url) {
            ((AppCompatActivity) CustomDorvadorView.this.getContext()).runOnUiThread(() -> loadUrlOnUi(url));
        }

        @Override
        protected void setCloseButtonVisible(boolean visible) {
            // noop
        }

        @Override
        protected void toggleActionBar() {
            // noop
        }
    }

    class InterceptingWebViewClient extends LinkWebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Hands link navigation from the card web view to openLink and tells the bridge when a page
     * has finished loading.
     */
    class LinkWebViewClient extends WebViewClient {

        /**
         * After each page load the bridge's getDeviceParams runs with a null argument.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (jsBridge != null) {
                jsBridge.getDeviceParams(null);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Always returns true, so the web view never navigates by itself. Absolute URLs go through
         * openLink with the current handler, other URLs are opened as intent URIs, and an empty
         * URL is just dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (AppUtils.isAbsoluteUrl(url)) {
                        // Touch consumption is switched off before a link is loaded inside the
                        // same web view.
                        if (linkHandler == WebviewLinkHandler.DEFAULT || linkHandler == WebviewLinkHandler.INTERNAL) {
                            customCardWebView.setConsumeTouches(false);
                        }
                        openUrlFromWebView(url);
                    } else {
                        FeedbackIntents.openIntentUri(view.getContext(), url);
                    }
                }
            } catch (Exception err) {
                AppLogger.logException(err);
            }

            return true;
        }

    }

    /**
     * Handles new-window requests and permission and file-chooser requests from the card page.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                // The hit-test extra gives the URL under the touch that opened the window; it is
                // opened as an intent URI.
                WebView.HitTestResult result = view.getHitTestResult();
                String data = result == null ? null : result.getExtra();
                if (!TextUtils.isEmpty(data)) {
                    FeedbackIntents.openIntentUri(view.getContext(), data);
                }
            } catch (Exception err) {
                AppLogger.logException(err);
            }

            // Returning false tells WebView that no new window was created.
            return false;
        }

        /**
         * Collects camera and microphone permissions the page asks for that the app lacks, each at
         * most once even if repeated. Any missing ones are requested from the activity, and the
         * page's request is then denied in both branches.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            String[] cameraPermission = new String[]{Manifest.permission.CAMERA};
            String[] recordPermission = new String[]{Manifest.permission.RECORD_AUDIO};
            List<String> permissionList = new ArrayList<>();
            boolean addedCamera = false, addedRecord = false;

            for (String res : request.getResources()) {
                if (res.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                        && !PermissionUtils.hasPermissions(cameraPermission) && !addedCamera) {
                    permissionList.add(Manifest.permission.CAMERA);
                    addedCamera = true;
                }

                if (res.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                        && !PermissionUtils.hasPermissions(recordPermission) && !addedRecord) {
                    permissionList.add(Manifest.permission.RECORD_AUDIO);
                    addedRecord = true;
                }
            }

            if (!permissionList.isEmpty()) {
                String[] perms = new String[permissionList.size()];
                ((Activity) getContext()).requestPermissions(permissionList.toArray(perms), 111);
                request.deny();
            } else {
                request.deny();
            }
        }

        /**
         * The callback is stored on the application so the activity's result handling can deliver
         * the chosen files.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            //StartActivityForResult for getting file Uri
            MainApplication.getInstance().fileUploadCallback = filePathCallback;
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(),
                    AppUtils.getLocalizedString(getContext(), R.string.gallery)), 52412);
            // Returning true tells WebView the chooser was handled and the stored callback will be
            // invoked later.
            return true;
        }
    }
}
