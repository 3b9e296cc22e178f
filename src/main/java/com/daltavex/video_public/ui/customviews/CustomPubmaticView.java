/*
 * Shows one bottom-bar ad inside a card. It either requests a fresh ad described by the card's
 * bottom-bar meta, or takes a pre-fetched AdItem from the app's ad manager or notification helper.
 * bind stores the card and position, and calls loadCardAd when nothing is loaded. Every success
 * path ends in showAdViews or showTemplateViews, which set the loaded flags, switch the containers
 * and post a PositionHolder on EventBus. Failures go through onAdFailed. onResume must precede
 * onAdViewed, which records the impression and then clears the visible flag. The carousel template
 * pages a ViewPager2 from a Handler timer that releaseAds and detaching stop.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvador.sdk.mediation.DorvaDorAdLoader;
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
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.WebviewLinkHandler;
import com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

import app.ads.AdItem;
import app.ads.CustomFormatAdWrapper;
import app.ads.NativeAdItem;
import app.ads.PubmaticBannerItem;

import app.adapter.SlidePagerAdapter;
import app.media.AppLogger;
import app.media.FlagState;
import app.media.PositionHolder;
import app.media.StringUtils;

import org.greenrobot.eventbus.EventBus;


import pagetransform.CubeTransformer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import mediation.AdBase;
import mediation.AdError2;
import mediation.AdListener3;
import mediation.AdLoadListenerAdapter;
import mediation.AdRequest2;
import mediation.BannerAd;
import mediation.GoogleNativeAd;
import java.util.Set;

public class CustomPubmaticView extends FrameLayout {

    /**
     * Takes the ad unit from the card's bottom-bar meta when it is non-empty, and otherwise uses
     * the app-wide default from settings. A null card or missing meta also falls back to settings.
     * The result can still be empty, which loadCardAd checks before requesting anything.
     */
    public static String getAdUnitId(GenericCard card) {
        String adUnitId = null;
        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta bottomBarDfpForCardMeta = card.getBottomBarDfp();
            if (bottomBarDfpForCardMeta != null && bottomBarDfpForCardMeta.getAdUnit() != null && !bottomBarDfpForCardMeta.getAdUnit().isEmpty()) {
                adUnitId = bottomBarDfpForCardMeta.getAdUnit();
            }
        }

        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = MainApplication.getSettings().getBottomBarAdUnitId();
        }

        return adUnitId;
    }

    /**
     * Filled with the four template ids in the constructor. isKnownTemplate tests against this
     * set, and getTemplates uses it to filter the card's template list.
     */
    public final Set<String> adUnitIds = new HashSet<String>();
    /**
     * These ids are compared with the loaded ad's custom format id. Being final fields with
     * literal initialisers makes them constant variables, which lets applyTemplate use them as
     * switch case labels.
     */
    private final String imageTemplateId = "11951515";
    private final String ctaTemplateId = "12154964";
    private final String thirdTemplateId = "12277198";
    private final String carouselTemplateId = "12371258";

    /**
     * ButterKnife fills the bound views in init, after the layout is inflated; they stay null
     * before that.
     */
    @BindView(R.id.loading_text)
    TextView loadingFeedText;
    @BindView(R.id.loading_image)
    ImageView loadingImage;
    @BindView(R.id.adTag_view)
    CustomCardWebView customCardWebView;
    @BindView(R.id.image)
    CustomImageView image;
    @BindView(R.id.bottom_bar_cta)
    public BottomBarCtaDrawable imageBottomBarCta;
    @BindView(R.id.viewPagerBottomBarAd)
    ViewPager2 viewPagerBottomBarAd;
    @BindView(R.id.ad_title)
    MaxLinesTextView adTitle;
    @BindView(R.id.ad_body)
    MaxLinesTextView adBody;
    @BindView(R.id.ad_btn_action)
    TextView adBtnAction;
    @BindView(R.id.text_container)
    RelativeLayout textContainer;

    @BindView(R.id.publisher_ad_view_container)
    FrameLayout publisherAdViewContainer;
    @BindView(R.id.unified_ad_view_container)
    NativeAdView unifiedNativeAdViewContainer;
    @BindView(R.id.native_ad_view_container)
    FrameLayout nativeAdViewContainer;
    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;
    @BindView(R.id.card_container)
    ViewGroup cardContainer;

    private GenericCard card;
    /**
     * Ad type resolved from a cached AdItem. getAdType returns it only when the card has no
     * bottom-bar meta.
     */
    private String adType;
    private int position;
    private List<AdItem> adItems = new ArrayList<>();
    private Bundle bundle;
    WebviewLinkHandler linkHandler = WebviewLinkHandler.EXTERNAL;
    /**
     * Paused and resumed with visibility in onAdViewed and onResume, and destroyed in releaseAds.
     */
    private AdManagerAdView adManagerView;
    public boolean adViewShown = false;
    /**
     * Set when an ad is shown and reset on each bind and on failure. onAdViewed logs a banner
     * impression only while it is true.
     */
    private boolean bannerShown;
    /**
     * Gates bind: while true, rebinding the same card starts no new request. loadCardAd sets it
     * before the request resolves.
     */
    private boolean adLoaded;
    /**
     * Retry budget read by onAdFailed. init sets it to 1 and each loadCardAd call lowers it by
     * one.
     */
    private int pendingCardLoads;
    private String pendingType;
    /**
     * Glide listener passed to loadCardImage. Each native path assigns it before applyTemplate can
     * start an image load.
     */
    private RequestListener<Drawable> imageListener;
    /**
     * Wraps the current custom-format ad. The click listener, bindAdText, onAdViewed and
     * releaseAds all read it at call time.
     */
    CustomFormatAdWrapper adWrapper;
    AdBase adBase;
    private AdItem adItem;
    NativeAd nativeAd;
    /**
     * The banner currently on screen, whether it came from the cache or was freshly loaded.
     */
    private POBBannerView pubmaticView;
    /**
     * Only the banner this view created itself. releaseAds destroys this one and leaves cached
     * banners alone.
     */
    private POBBannerView cardBannerView;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * pageIndex follows the carousel page. A slideCount of -1 means no carousel is running.
     */
    private int pageIndex = 0;
    private int slideCount = -1;

    /**
     * Two-argument constructor used for XML inflation. It registers the template ids before init
     * inflates the layout.
     */
    public CustomPubmaticView(Context context, AttributeSet attrs) {
        super(context, attrs);

        adUnitIds.add(imageTemplateId);
        adUnitIds.add(ctaTemplateId);
        adUnitIds.add(thirdTemplateId);
        adUnitIds.add(carouselTemplateId);

        init();
    }

    private boolean isKnownTemplate(String id) {
        return adUnitIds.contains(id);
    }

    /**
     * Releases the previous ad first, so a rebind never leaves the old ad alive. Example: init
     * sets pendingCardLoads to 1, the first call lowers it to 0, and a failure then goes straight
     * to hideLoading and logging. When the ad unit is empty it returns with adLoaded already true,
     * so a rebind of the same card does not try again. Cards without meta go to the cache.
     */
    private void loadCardAd() {
        releaseAds();

        pendingCardLoads -= 1;
        adLoaded = true;
        if (card != null && card.getBottomBarDfp() != null) {
            String adUnitId = getAdUnitId(card);

            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }

            cardContainer.setVisibility(VISIBLE);
            loadAdByType();
        } else {
            loadCachedAd();
        }
    }

    /**
     * Prefers the ad manager's acquireAd for this position, and falls back to the notification
     * helper when there is no manager. With no item the whole card container is hidden.
     */
    private void loadCachedAd() {
        if (MainApplication.getInstance().getAdManager() != null) {
            adItem = MainApplication.getInstance().getAdManager().acquireAd(position);
        } else {
            adItem = MainApplication.getInstance().getNotificationHelper().getAdForPosition(position);
        }

        if (adItem == null) {
            cardContainer.setVisibility(GONE);
            return;
        } else {
            cardContainer.setVisibility(VISIBLE);
        }

        // A COMBINED item names its real format in its tag, so the tag replaces the type. BANNER
        // and UNIFIED are rendered; any other type leaves the container visible with no show call.
        adType = adItem.getCard().getType();
        if (adType.equalsIgnoreCase("COMBINED")) {
            adType = adItem.getTag();
        }

        if ("BANNER".equalsIgnoreCase(adType)) {
            showBannerAd(adItem);
        } else if ("UNIFIED".equalsIgnoreCase(adType)) {
            showUnifiedAd(adItem);
        }
    }

    /**
     * The local adType shadows the field and holds the meta or settings type. Any value that is
     * not BANNER, NATIVE or UNIFIED, including null, takes the combined loader.
     */
    private void loadAdByType() {
        String adType = getAdType();
        if ("BANNER".equalsIgnoreCase(adType)) {
            loadPubmaticBanner();
        } else if ("NATIVE".equalsIgnoreCase(adType)) {
            loadNativeAd();
        } else if ("UNIFIED".equalsIgnoreCase(adType)) {
            handleUnifiedAdType();
        } else {
            loadCombinedAd();
        }
    }

    private void handleUnifiedAdType() {
    }

    /**
     * Assumes every BANNER item is a PubmaticBannerItem; any other class would fail the cast.
     */
    private void showBannerAd(AdItem adItem) {
        if (adItem == null) {
            return;
        }

        POBBannerView bannerView = ((PubmaticBannerItem) adItem).getBannerView();

        pubmaticView = bannerView;
        // A view can have only one parent, so the banner is detached from wherever it was last
        // shown. This clears every child of that former parent, which is assumed to be a
        // FrameLayout.
        if (pubmaticView != null && pubmaticView.getParent() != null) {
            ((FrameLayout) pubmaticView.getParent()).removeAllViews();
        }

        removeBannerView(pubmaticView);
        publisherAdViewContainer.addView(pubmaticView);
        showAdViews();
    }

    /**
     * Forces full width and content height on the unified container before binding the assets,
     * whatever the layout declared.
     */
    private void showUnifiedAd(AdItem adItem) {
        if (adItem == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = unifiedNativeAdViewContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        unifiedNativeAdViewContainer.setLayoutParams(layoutParams);

        bindUnifiedNativeAd(((NativeAdItem) adItem).getNativeAd(), unifiedNativeAdViewContainer);
        showAdViews();
    }

    /**
     * Creates a new banner each time and records it in cardBannerView so releaseAds can destroy
     * it. The DFP event handler gets the sizes from getAdSizes and the same ad unit as the banner.
     */
    private void loadPubmaticBanner() {
        POBBannerView bannerView = new POBBannerView(getContext());
        cardBannerView = bannerView;
        AdSize[] adSizes = getAdSizes();
        DFPBannerEventHandler dfpBannerEventHandler = new DFPBannerEventHandler(getContext(), getAdUnitId(card), adSizes);
        bannerView.init("pub_id", 45, getAdUnitId(card), dfpBannerEventHandler);

        bannerView.setListener(new POBBannerView.POBBannerViewListener() {
            private final String tag = "POBBannerViewListener";

            @Override
            public void onAdReceived(@NonNull POBBannerView view) {
                Log.d(tag, "Ad Received");
                pubmaticView = view;
                removeBannerView(pubmaticView);
                publisherAdViewContainer.addView(pubmaticView);
                showAdViews();

            }

            @Override
            public void onAdFailed(@NonNull POBBannerView view, @NonNull POBError error) {
                // Passes the PubMatic error code into the shared failure path, which may retry or
                // hide the loading state.
                Log.e(tag, "onAdFailed");
                CustomPubmaticView.this.onAdFailed(error.getErrorCode());
            }

            @Override
            public void onAdOpened(@NonNull POBBannerView view) {
                Log.d(tag, "Ad Opened");
            }

            @Override
            public void onAdClosed(@NonNull POBBannerView view) {
                Log.d(tag, "Ad Closed");

            }

            @Override
            public void onAdClicked(@NonNull POBBannerView view) {
                Log.d(tag, "Ad Clicked");

            }

            @Override
            public void onAppLeaving(@NonNull POBBannerView view) {
                Log.d(tag, "App Leaving");
            }

            @Override
            public void onAdImpression(@NonNull POBBannerView view) {
                Log.d(tag, "Ad Impression");

            }
        });

        // After attaching the listener, trigger an ad request
        bannerView.loadAd();
    }

    private void loadCombinedAd() {
        // Request extras use the same keys as getAdRequestBuilder, read from settings at request
        // time.
        AdRequest2.AdRequestBuilder builder = AdRequest2.Factory.createBuilder(getContext(), getAdUnitId(card));
        builder.putExtra("location", MainApplication.getSettings().getLocation())
                .putExtra("version", Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id", MainApplication.getSettings().getAppId());
        DorvaDorAdLoader.Companion.builder()
                .setEventsListener(new AdLoadListenerAdapter() {
                    // Native and banner results return without showing anything; only the
                    // custom-format callback renders.
                    @Override
                    public void onNativeAdLoaded(@NonNull AdBase ad) {
                        return;
                    }

                    @Override
                    public void onFailure(@NonNull AdError2 error) {
                        CustomPubmaticView.this.onAdFailed(error.getCode());
                        return;
                    }

                    @Override
                    public void onBannerAdLoaded(@NonNull BannerAd ad) {
                        return;
                    }

                    @Override
                    public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd ad) {
                        // Built inside the callback, so it exists before applyTemplate starts an
                        // image load. On a failed load it hides the loading state and returns
                        // true, which tells Glide the failure is handled.
                        imageListener = new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                hideLoading();
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                nativeAdViewContainer.setOnClickListener(getClickListener());
                                bindAdText();
                                hideLoadingViews();
                                return false;
                            }
                        };

                        ViewGroup.LayoutParams layoutParams = nativeAdViewContainer.getLayoutParams();
                        // Sizes come from the first AdSizeObj only, converted with
                        // toDensityPixels. Non-positive values such as MATCH_PARENT (-1) and
                        // WRAP_CONTENT (-2) pass through unchanged. Example: 320 by 50 becomes
                        // toDensityPixels(320) by toDensityPixels(50).
                        int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        if (!AppUtils.isCollectionEmpty(getAdSizeObjs(card))) {
                            width = getAdSizeObjs(card).get(0).getAdWidth();
                            height = getAdSizeObjs(card).get(0).getAdHeight();
                        }

                        layoutParams.width = width > 0 ? AppUtils.toDensityPixels(width) : width;
                        layoutParams.height = height > 0 ? AppUtils.toDensityPixels(height) : height;

                        nativeAdViewContainer.setLayoutParams(layoutParams);

                        final String adUnitId = getAdUnitId(card);
                        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and it fits in an int.
                        // Here the expiry counts from when the ad loaded.
                        final long CACHE_AD_TTL_MILLS = 24 * 60 * 60 * 1000;
                        final long expiry = System.currentTimeMillis() + CACHE_AD_TTL_MILLS;

                        // The wrapper must exist before applyTemplate and showTemplateViews,
                        // because both read it.
                        adWrapper = new CustomFormatAdWrapper(adUnitId, System.currentTimeMillis(), expiry, false, position, ad);
                        applyTemplate(ad.getCustomFormatId());
                        showTemplateViews(ad.getCustomFormatId());
                        super.onNativeCustomFormatAdLoaded(ad);
                    }
                }).addAdListener(new AdListener3() {
                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks on this path are logged with the fixed label COMBINED.
                        logAdClick("COMBINED");
                    }
                }).build().loadAd(builder.build());
    }


    /**
     * Completion is reported through imageListener. On success it binds the text and click
     * listener; on failure it hides the loading views.
     */
    private void loadCardImage(String imageUrl) {
        ActivityUtils.loadImage(MainApplication.getInstance(), imageUrl, image, imageListener);
    }

    /**
     * Null or empty ids, and ids with no case, do nothing here; showTemplateViews still runs
     * afterwards.
     */
    private void applyTemplate(String templateId){
        if (templateId != null && !templateId.isEmpty()) {
            switch (templateId) {
                case imageTemplateId:
                    String image = null;
                    // When there is an image, the text and click listener are bound later by
                    // imageListener once Glide finishes. Without one they are bound at once.
                    if (!TextUtils.isEmpty(adWrapper.getImage())) {
                        String type = adWrapper.getDisplayType();
                        String position = adWrapper.getDisplayPosition();

                        image = adWrapper.getImage();
                        imageBottomBarCta.setVisibility(GONE);
                        this.image.setDisplayType(CustomImageView.parseType(type));
                        this.image.setDisplayPosition(CustomImageView.parsePosition(position));
                        this.image.setVisibility(VISIBLE);
                        textContainer.setVisibility(VISIBLE);
                        loadCardImage(image);
                    } else {
                        bindAdText();
                        nativeAdViewContainer.setOnClickListener(getClickListener());
                    }

                    break;
                case ctaTemplateId:

                    // With no image the CTA template changes nothing and the views keep their
                    // previous state.
                    if (TextUtils.isEmpty(adWrapper.getImage())) {
                        break;
                    }

                    adWrapper.getDisplayPosition();

                    textContainer.setVisibility(GONE);
                    this.image.setVisibility(GONE);
                    // position here is the int field: the String position declared in the image
                    // case is scoped to that if block.
                    imageBottomBarCta.load(adWrapper.getImage(), position);
                    imageBottomBarCta.setVisibility(VISIBLE);
                    nativeAdViewContainer.setOnClickListener(getClickListener());

                    break;
                case carouselTemplateId:
                    // A null image list skips setup and slideCount stays as it was. With an empty
                    // list, slideCount is 0 and every timer run jumps back to page 0.
                    if (adWrapper.getImages() == null) {
                        break;
                    }
                    boolean isSwipeEnabled = adWrapper.isUserSwipeEnabled();
                    List<String> images = adWrapper.getImages();
                    List<String> deepLinks = adWrapper.getDeeplinks();
                    slideCount = images.size();

                    viewPagerBottomBarAd.setUserInputEnabled(isSwipeEnabled);

                    // The adapter requires the hosting context to be a HomeActivity.
                    SlidePagerAdapter pagerAdapter = new SlidePagerAdapter((HomeActivity) getContext(), adWrapper, images, deepLinks);
                    viewPagerBottomBarAd.setAdapter(pagerAdapter);
                    viewPagerBottomBarAd.setPageTransformer(new CubeTransformer());

                    // The old callback is removed first so a rebind never stacks two callbacks on
                    // the same pager.
                    if (pageChangeCallback != null) {
                        viewPagerBottomBarAd.unregisterOnPageChangeCallback(pageChangeCallback);
                    }
                    pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            // Tracking the selected page lets the auto-advance continue from where
                            // a manual swipe left off.
                            pageIndex = position;
                            super.onPageSelected(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            super.onPageScrollStateChanged(state);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // A scroll not caused by the runnable's own fake drag restarts the 3
                            // second wait, so the user's swipe is not cut short by an automatic
                            // slide.
                            if (!viewPagerBottomBarAd.isFakeDragging()) {
                                handler.removeCallbacks(slideRunnable);
                                handler.postDelayed(slideRunnable, 3000);
                            }
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }
                    };
                    viewPagerBottomBarAd.registerOnPageChangeCallback(pageChangeCallback);

                    handler.removeCallbacks(slideRunnable);
                    handler.postDelayed(slideRunnable, 3000);
                    break;
                default:
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view.
     */
    Handler handler = new Handler();
    // Advances the carousel every 3 seconds by fake-dragging it one page, wrapping back to the first page.
    Runnable slideRunnable = new Runnable() {
        // Previous animated offset, kept so that each animation frame drags only the change since
        // the last frame.
        int lastOffset = 0;

        // Dragging by the negative delta moves the pager toward the next page. Example: animated
        // values 0, 120 and 300 give drags of -120 and then -180.
        private void scrollBy(ValueAnimator animator, ValueAnimator valueAnimator) {

            int currentOffset = (Integer) animator.getAnimatedValue();
            float dx = currentOffset - lastOffset;

            viewPagerBottomBarAd.fakeDragBy(-dx);

            lastOffset = currentOffset;

        }

        @Override
        public void run() {
            // A stopped carousel returns without reposting itself, which ends the cycle.
            if (slideCount == -1) {
                return;
            }

            // Wraps after the last page. Example: with slideCount 3, pageIndex 2 becomes 0 and
            // pageIndex 0 becomes 1.
            if (pageIndex + 1 > slideCount - 1) {
                pageIndex = 0;
            } else {
                pageIndex += 1;
            }

            // Going back to the first page is a direct jump rather than an animation; any fake
            // drag still in progress is ended before the jump.
            if (pageIndex == 0) {
                if (viewPagerBottomBarAd.isFakeDragging()) {
                    viewPagerBottomBarAd.endFakeDrag();
                }
                viewPagerBottomBarAd.setCurrentItem(pageIndex);
            } else {
                // Animates a drag of the screen's smaller dimension in pixels over 750 ms. The
                // drag begins when the animation starts and ends when it finishes, and lastOffset
                // is reset so the first delta starts from 0.
                ValueAnimator animator = ValueAnimator.ofInt(0, MainApplication.getScreenMinPx());
                lastOffset = 0;
                animator.addUpdateListener(valueAnimator -> scrollBy(animator, valueAnimator));
                animator.addListener(new AnimatorListenerAdapter() {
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
                animator.setInterpolator(animator.getInterpolator());
                animator.setDuration(750);
                animator.start();
            }
            // Reschedules itself in both branches. stopCarousel and onDetachedFromWindow remove
            // the pending post.
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Same flow as the combined loader, except that the listener and container size are set before
     * the request is sent. The expiry is fixed at request time rather than at load time.
     */
    private void loadNativeAd() {
        imageListener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                hideLoading();
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                nativeAdViewContainer.setOnClickListener(getClickListener());
                bindAdText();
                hideLoadingViews();
                return false;
            }
        };

        ViewGroup.LayoutParams layoutParams = nativeAdViewContainer.getLayoutParams();
        int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!AppUtils.isCollectionEmpty(getAdSizeObjs(card))) {
            width = getAdSizeObjs(card).get(0).getAdWidth();
            height = getAdSizeObjs(card).get(0).getAdHeight();
        }

        layoutParams.width = width > 0 ? AppUtils.toDensityPixels(width) : width;
        layoutParams.height = height > 0 ? AppUtils.toDensityPixels(height) : height;
        nativeAdViewContainer.setLayoutParams(layoutParams);

        final String adUnitId = getAdUnitId(card);
        final long CACHE_AD_TTL_MILLS = 24 * 60 * 60 * 1000;
        final long expiry = System.currentTimeMillis() + CACHE_AD_TTL_MILLS;

        getTemplates();
        AdRequest2.AdRequestBuilder builder = AdRequest2.Factory.createBuilder(getContext(), getAdUnitId(card));
        builder.putExtra("location", MainApplication.getSettings().getLocation())
                .putExtra("version", Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id", MainApplication.getSettings().getAppId());
        DorvaDorAdLoader.Companion.builder()
                .setEventsListener(new AdLoadListenerAdapter() {
                    // Only failure and custom-format results are overridden here; other results
                    // fall back to the adapter's defaults.
                    @Override
                    public void onFailure(@NonNull AdError2 error) {
                        CustomPubmaticView.this.onAdFailed(error.getCode());
                        return;
                    }

                    @Override
                    public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd ad) {
                        adWrapper = new CustomFormatAdWrapper(adUnitId, System.currentTimeMillis(), expiry, false, position, ad);
                        applyTemplate(ad.getCustomFormatId());
                        showTemplateViews(ad.getCustomFormatId());
                        super.onNativeCustomFormatAdLoaded(ad);
                    }
                }).addAdListener(new AdListener3() {
                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks on this path are logged with the fixed label NATIVE.
                        logAdClick("NATIVE");
                    }
                }).build().loadAd(builder.build());
    }

    /**
     * Used by the banner and unified paths. For cached items getAdType returns the resolved field
     * type, because such cards have no meta. UNIFIED shows both native containers, BANNER shows
     * the publisher container, and the web view is always hidden. The PositionHolder post tells
     * EventBus subscribers which position now shows an ad.
     */
    private void showAdViews() {
        hideLoadingViews();
        adLoaded = true;
        adViewShown = true;
        bannerShown = true;

        String adType = getAdType();

        nativeAdViewContainer.setVisibility("UNIFIED".equalsIgnoreCase(adType) ? VISIBLE : GONE);
        publisherAdViewContainer.setVisibility("BANNER".equalsIgnoreCase(adType) ? VISIBLE : GONE);
        unifiedNativeAdViewContainer.setVisibility("UNIFIED".equalsIgnoreCase(adType) ? VISIBLE : GONE);
        customCardWebView.setVisibility(GONE);

        EventBus.getDefault().post(new PositionHolder(position));
    }

    /**
     * Used by the custom-format paths. The id must be non-null because equals is called on it. The
     * carousel template swaps the native container for the pager.
     */
    private void showTemplateViews(String id) {
        hideLoadingViews();
        adLoaded = true;
        adViewShown = true;
        bannerShown = true;

        if (id.equals(carouselTemplateId)) {
            nativeAdViewContainer.setVisibility(GONE);
            viewPagerBottomBarAd.setVisibility(VISIBLE);
        } else {
            nativeAdViewContainer.setVisibility(VISIBLE);
            viewPagerBottomBarAd.setVisibility(GONE);
        }
        publisherAdViewContainer.setVisibility(GONE);
        unifiedNativeAdViewContainer.setVisibility(GONE);
        customCardWebView.setVisibility(GONE);

        EventBus.getDefault().post(new PositionHolder(position));
    }

    /**
     * Clearing adLoaded lets the next bind of this view request again. When pendingCardLoads is
     * still positive, loadCardAd is tried again at once; otherwise the loading views are hidden
     * and the error code is logged.
     */
    private void onAdFailed(int errorCode) {
        adLoaded = false;
        bannerShown = false;
        if (pendingCardLoads > 0) {
            loadCardAd();
        } else {
            hideLoading();
            logAdLoadFailed(errorCode);

        }
    }

    /**
     * Catches any exception from Color.parseColor, so a null or malformed string yields the given
     * default.
     */
    public static int parseColorOr(String colorHex, int defaultColor) {
        try {
            return Color.parseColor(colorHex);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Does nothing without a wrapper. The text colour falls back to parseColor's default, and each
     * text view is hidden when its text is empty.
     */
    private void bindAdText() {

        if (adWrapper == null) return;

        String title = adWrapper.getHeadline();
        String desc = adWrapper.getBody();
        String cta = adWrapper.getCta();
        adWrapper.getCampaign();
        String textColor = adWrapper.getTextColor();

        setDefaultAdTextViewAutoFit(adWrapper.isShowExactText());

        setTextColorAll(parseColor(textColor), adTitle, adBody, adBtnAction);

        if (!TextUtils.isEmpty(title)) {
            adTitle.setVisibility(VISIBLE);
            adTitle.setText(title);
        } else {
            adTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            adBody.setVisibility(VISIBLE);
            adBody.setText(desc);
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
     * Each asset view is registered with the NativeAdView before setNativeAd, which must come last
     * so the SDK can track the registered views. Missing assets are made INVISIBLE, keeping their
     * space, except the icon, which is GONE. The ad is kept in nativeAd so releaseAds can destroy
     * it.
     */
    private void bindUnifiedNativeAd(NativeAd nativeAd, NativeAdView adView) {
        this.nativeAd = nativeAd;
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.unified_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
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
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Clears the publisher container and then detaches the banner from any other parent, since
     * adding a view that still has a parent throws IllegalStateException.
     */
    private void removeBannerView(POBBannerView bannerView) {
        publisherAdViewContainer.removeAllViews();

        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    /**
     * Falls back to a fixed opaque colour when the wrapper's colour string cannot be parsed.
     */
    private static int parseColor(String colorHex) {
        return parseColorOr(colorHex, 0xff2d2d2d);
    }

    private static void setTextColorAll(int color, TextView... textViews) {
        if (textViews != null) {
            for (TextView tv : textViews) {
                tv.setTextColor(color);
            }
        }
    }

    /**
     * The failure counterpart of hideLoadingViews: it also clears pendingType and posts
     * FlagState(true) on EventBus.
     */
    private void hideLoading() {
        loadingFeedText.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
        pendingType = null;
        EventBus.getDefault().post(new FlagState(true));
    }

    /**
     * The first argument is the label passed in, either a campaign or a fixed format name. The
     * card id is an empty string when there is no card.
     */
    private void logAdClick(String s) {
        String adUnitId = getAdUnitId(card);
        String id = card != null ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdClick(s, adUnitId, id, position, getAdType());
    }

    private void logAdLoadFailed(int errorCode) {

        String tag = getAdUnitId(card);
        String cardId = card != null ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdLoadFailedWithCard(errorCode, tag, cardId, position, getAdType());
    }

    private void logAdShown(String campaign) {
        String adUnitId = getAdUnitId(card);
        String id = card != null ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdShown(null, campaign, adUnitId, id, position, getAdType());
    }

    /**
     * Builds Ad Manager custom targeting from settings with the same keys the mediation requests
     * use as extras.
     */
    private AdManagerAdRequest.Builder getAdRequestBuilder() {
        return new AdManagerAdRequest.Builder().addCustomTargeting("location", MainApplication.getSettings().getLocation())
                .addCustomTargeting("version", Integer.toString(728))
                .addCustomTargeting("version_name", "2.62.8")
                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId());
    }

    /**
     * The set removes duplicate sizes. Inline and anchored adaptive sizes are added only when the
     * meta flags ask for them, and explicit sizes only when they pass isValidSize. With no meta or
     * nothing valid, the banner size is the only entry. Array order follows the HashSet and is not
     * defined.
     */
    private AdSize[] getAdSizes() {
        Set<AdSize> sizesSet = new HashSet<>();

        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta bottomBarInlineAdaptiveBanner = card.getBottomBarDfp();

            if (bottomBarInlineAdaptiveBanner.shouldShowInlineAdaptiveBanner()) {
                sizesSet.add(getInlineAdSize(card.getBottomBarDfp().getBottomBarInlineAdaptiveBannerMaxHeight()));
            }

            if (bottomBarInlineAdaptiveBanner.shouldShowAnchoredAdaptiveBanner()) {
                sizesSet.add(getAnchoredAdaptiveBannerAdSize());
            }

            if (!AppUtils.isCollectionEmpty(getAdSizeObjs(card))) {
                for (AdSizeObj adSizeObj : getAdSizeObjs(card)) {
                    int width = adSizeObj.getAdWidth();
                    int height = adSizeObj.getAdHeight();
                    if (isValidSize(width, height)) {

                        AdSize adSize = new AdSize(width, height);
                        sizesSet.add(adSize);
                    }
                }
            }
        }

        if (sizesSet.size() <= 0) {
            sizesSet.add(AdSize.BANNER);
        }

        return sizesSet.toArray(new AdSize[sizesSet.size()]);
    }

    /**
     * Example: (320, 50) passes and (0, 50) fails. (-1, -2) passes, while (-1, -1) fails because
     * -1 is accepted only as a width.
     */
    private boolean isValidSize(int width, int height) {
        return (width > 0 || width == -1 || width == -3)
                && (height > 0 || height == -2 || height == -4);
    }

    /**
     * With meta, it returns the meta type, or the settings default when that is empty; this may be
     * null. Without meta, it returns the field set by loadCachedAd, which is null until a cached
     * item arrives.
     */
    private String getAdType() {
        String deepAdType = null;
        if (card != null && card.getBottomBarDfp() != null) {

            if (card != null && card.getBottomBarDfp() != null) {
                BottomBarDfpForCardMeta bottomBarDfpForCardMeta = card.getBottomBarDfp();
                if (bottomBarDfpForCardMeta != null && bottomBarDfpForCardMeta.getAdType() != null && !bottomBarDfpForCardMeta.getAdType().isEmpty()) {
                    deepAdType = bottomBarDfpForCardMeta.getAdType();
                }
            }

            if (TextUtils.isEmpty(deepAdType)) {
                deepAdType = MainApplication.getSettings().getBottomBarAdType();
            }

            return deepAdType;
        }

        return adType;
    }

    /**
     * The context must be an Activity. Width in dp is pixels divided by density. Example: 1080 px
     * at density 2.625 gives 411 dp, and width mode 0 lowers it to 403.
     */
    private AdSize getAnchoredAdaptiveBannerAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        if (MainApplication.getSettings().getAdWidthMode() == 0) {
            adWidth = adWidth - 8;
        }

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                getContext(), adWidth);
    }

    /**
     * The wrapper is read at click time, so once releaseAds has nulled it, clicks do nothing. The
     * custom-format ad takes precedence over the fallback ad.
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adWrapper != null && adWrapper.getCustomFormatAd() != null) {
                    adWrapper.getCustomFormatAd().performClick("Image");
                    String campaign = StringUtils.toStringOrNull(adWrapper.getCampaign());
                    logAdClick(campaign);
                } else if (adWrapper != null && adWrapper.getFallbackAd() != null) {
                    adWrapper.getFallbackAd().performClick("Image");
                    String campaign = StringUtils.toStringOrNull(adWrapper.getCampaign());
                    logAdClick(campaign);
                }
            }
        };
    }

    /**
     * Keeps only non-empty template ids that are in adUnitIds. Any exception is logged and the set
     * built so far is returned, possibly empty.
     */
    private Set<String> getTemplates() {
        String[] templatesArray = null;
        Set<String> templatesSet = new HashSet<>();
        try {
            if (card != null && card.getBottomBarDfp() != null) {
                if (!AppUtils.isCollectionEmpty(card.getBottomBarDfp().getTemplates())) {
                    templatesArray = new String[card.getBottomBarDfp().getTemplates().size()];
                    card.getBottomBarDfp().getTemplates().toArray(templatesArray);

                    for (String template : templatesArray) {
                        if (!TextUtils.isEmpty(template) && isKnownTemplate(template)) {
                            templatesSet.add(template);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return templatesSet;
    }

    /**
     * A null handler becomes DEFAULT, which is the only case that enables multiple windows in the
     * web view settings.
     */
    private void setLinkHandler(WebviewLinkHandler linkHandler) {
        if (linkHandler == null) {
            linkHandler = WebviewLinkHandler.DEFAULT;
        }
        this.linkHandler = linkHandler;
        WebSettings settings = customCardWebView.getSettings();
        switch (linkHandler) {
            case DEFAULT:
                settings.setSupportMultipleWindows(true);
                break;
            case INTERNAL:
            case ACTIVITY:
            case EXTERNAL:
                settings.setSupportMultipleWindows(false);
                break;
            default:
        }
    }

    /**
     * Uses the same width calculation as the anchored size. The maximum height is 150 unless the
     * meta supplies one. Example: 411 dp with width mode 0 and no meta height gives an inline size
     * of 403 by at most 150.
     */
    private AdSize getInlineAdSize(Integer bottomBarInlineAdaptiveBannerMaxHeight) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        if (MainApplication.getSettings().getAdWidthMode() == 0) {
            adWidth = adWidth - 8;
        }

        int maxHeight = 150;
        if (bottomBarInlineAdaptiveBannerMaxHeight != null) {
            maxHeight = bottomBarInlineAdaptiveBannerMaxHeight.intValue();
        }

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getInlineAdaptiveBannerAdSize(
                adWidth, maxHeight);
    }

    /**
     * Returns null rather than an empty list when there are no sizes, so callers check it with
     * isCollectionEmpty before indexing.
     */
    public static List<AdSizeObj> getAdSizeObjs(GenericCard card) {
        List<AdSizeObj> adSizeObjs = null;
        try {
            if (card != null && card.getBottomBarDfp() != null) {
                if (!AppUtils.isCollectionEmpty(card.getBottomBarDfp().getSize())) {
                    adSizeObjs = card.getBottomBarDfp().getSize();
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return adSizeObjs;
    }

    /**
     * Success paths use this variant, which posts no EventBus event.
     */
    private void hideLoadingViews() {
        loadingFeedText.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
    }

    /**
     * Example: a card whose bottom-bar type is ad, in any letter case, is shown only while
     * bottom-bar ads are enabled in settings. A null card is always hidden.
     */
    public static boolean shouldHideCard(GenericCard card) {
        if (card == null) return true;
        boolean isAd = "AD".equalsIgnoreCase(card.getBottomBarType());
        return !(MainApplication.getSettings().isBottomBarAdEnabled() && isAd);
    }

    /**
     * Set by onResume and cleared at the end of each onAdViewed, so each impression is recorded at
     * most once per resume.
     */
    private boolean visible;


    /**
     * Cards with meta record the impression on the custom-format or fallback ad and enable the
     * wrapper, or log a unified or banner impression. Cards without meta report the cached item to
     * the ad manager, or to the cache store when there is no manager. If nothing was shown and
     * miss logging is on, a miss is logged.
     */
    public void onAdViewed() {
        if (card != null && card.getBottomBarDfp() != null) {
            if (adWrapper != null && adWrapper.getCustomFormatAd() != null && visible) {
                adWrapper.getCustomFormatAd().recordImpression();
                adWrapper.setEnabled(true);
                String campaign = StringUtils.toStringOrNull(adWrapper.getCampaign());
                logAdShown(campaign);
            } else if (adWrapper != null && adWrapper.getFallbackAd() != null && visible) {
                adWrapper.getFallbackAd().recordImpression();
                adWrapper.setEnabled(true);
                String campaign = StringUtils.toStringOrNull(adWrapper.getCampaign());
                logAdShown(campaign);
            } else if (adBase != null && visible) {
                logAdShown("UNIFIED");
            } else {
                if (adManagerView != null) {
                    // The Ad Manager view is paused whenever this branch runs, whether or not an
                    // impression is logged.
                    adManagerView.pause();
                    if (bannerShown && visible) {
                        logAdShown("BANNER");
                    }
                } else if (pubmaticView != null) {
                    if (bannerShown && visible) {
                        logAdShown("BANNER");
                    }
                } else if (MainApplication.getSettings().isAdMissLoggingEnabled()) {
                    String adUnitId = getAdUnitId(card);
                    String id = card != null ? card.getId() : "";
                    AnalyticsLogger.logBottomBarAdNotShown(adUnitId, id, position, getAdType());
                }
            }
        } else {
            if (visible && adItem != null) {
                if (MainApplication.getInstance().getAdManager() != null) {
                    MainApplication.getInstance().getAdManager().onAdShown(adItem, card.getId(), position);
                } else {
                    MainApplication.getInstance().getCacheStore().onAdShown(adItem, card.getId(), position);
                }

            } else if (MainApplication.getSettings().isAdMissLoggingEnabled()) {
                String adUnitId = getAdUnitId(card);
                String id = card != null ? card.getId() : "";
                AnalyticsLogger.logBottomBarAdNotShown(adUnitId, id, position, getAdType());
            }
        }

        visible = false;
    }

    public void onResume() {
        // Marks the view as on screen for the next onAdViewed and resumes any Ad Manager view.
        visible = true;

        if (adManagerView != null) {
            adManagerView.resume();
        }
    }

    /**
     * Loads from the cache only when no item is held and the card has no meta of its own.
     */
    public void ensureCachedAd() {
        if (adItem == null) {
            if (card == null || card.getBottomBarDfp() == null) {
                loadCachedAd();
            }
        }
    }

    /**
     * bannerShown is reset on every bind. The loaded flags are reset only when both cards are
     * non-null and their ids differ. Example: binding card A loads it, rebinding A does nothing,
     * and binding B triggers loadCardAd. The card is stored before the hide check so later calls
     * see the new card.
     */
    public void bind(Context context, GenericCard card, int position, View convertView, Bundle bundle) {
        this.position = position;
        this.bundle = bundle;
        bannerShown = false;

        if (card != null && this.card != null && !card.getId().equalsIgnoreCase(this.card.getId())) {
            adLoaded = false;
            adViewShown = false;
        }

        this.card = card;

        if (shouldHideCard(card)) return;

        if (!adLoaded) {
            clearAdState();
            loadCardAd();
        }
    }

    private void clearAdState() {

    }

    /**
     * Resetting slideCount to -1 makes any run that already started return without reposting.
     */
    private void stopCarousel() {
        handler.removeCallbacks(slideRunnable);
        slideCount = -1;
        pageIndex = 0;
        if (pageChangeCallback != null) {
            viewPagerBottomBarAd.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on reattach only when a carousel was set up.
        if (slideCount != -1) {
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending slide is removed; slideCount is kept so that reattaching resumes the
        // carousel.
        handler.removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Always stops the carousel. The ads are released only when the current card has its own
     * meta, and cached items are not touched.
     * loadCardAd calls this after bind has already stored the new card, so it is that card's meta
     * that decides.
     */
    public void releaseAds() {
        stopCarousel();
        if (card != null && card.getBottomBarDfp() != null) {
            if (adManagerView != null) {
                adManagerView.destroy();
            }

            adManagerView = null;

            if (cardBannerView != null) {
                removeBannerView(cardBannerView);
                cardBannerView.destroy();
                // pubmaticView is cleared only when it is this same banner, so a cached banner on
                // screen keeps its reference.
                if (pubmaticView == cardBannerView) {
                    pubmaticView = null;
                }
            }

            cardBannerView = null;

            if (adWrapper != null && adWrapper.getCustomFormatAd() != null) {
                adWrapper.getCustomFormatAd().destroy();
            }

            if (adWrapper != null && adWrapper.getFallbackAd() != null) {
                adWrapper.getFallbackAd().destroy();
            }


            if (adBase != null) {
                adBase.destroy();
            }

            if (nativeAd != null) {
                nativeAd.destroy();
            }

            nativeAd = null;
            adBase = null;
            adWrapper = null;
            // Resetting the flags makes the next bind for this card request a fresh ad.
            adLoaded = false;
            adViewShown = false;
            bannerShown = false;
        }
    }

    /**
     * Auto-fit is enabled only when exact text is requested. The current state is checked first to
     * avoid repeating setAutoFit(true).
     */
    public void setDefaultAdTextViewAutoFit(boolean showExactText) {
        if (!showExactText) {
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

    public void init() {
        // Inflates into this view, attaching the layout. ButterKnife.bind has to follow, because
        // the views it binds exist only after inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_pubmatic_view, this, true);
        ButterKnife.bind(this);
        adLoaded = false;
        adViewShown = false;
        bannerShown = false;
        adWrapper = null;
        // Starts the retry budget at one, which the first loadCardAd call uses up.
        pendingCardLoads = 1;
        visible = false;
    }
}
