/*
 * Shows one bottom-bar ad below a feed card and records its clicks and impressions. bindCard
 * decides whether the card wants an ad and, for a new card, calls loadCurrentAd. A card with
 * bottom-bar meta gets a mediated request whose kind comes from getAdType: banner, native custom
 * format, unified native, or a combined request that accepts any of these. A card without meta
 * takes a ready feed ad from the app's ad manager or analytics helper. Each load callback fills
 * one container, then showAdView or showAdViewFor switches visibility and flags, while failures go
 * through onAdFailed, which reloads once before giving up. The carousel template advances through
 * a Handler runnable that rendering and attaching start and that detaching and destroyAds stop,
 * and recordImpression2 reports only if resume ran since its previous call.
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
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.WebviewLinkHandler;
import com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import app.ads.AdItem;
import app.ads.CustomFormatAdWrapper;
import app.ads.ViewAdItem;
import app.adapter.SlidePagerAdapter;
import pagetransform.CubeTransformer;

import mediation.AdBase;
import mediation.AdError2;
import mediation.AdListener3;
import mediation.AdLoadListenerAdapter;
import mediation.AdRequest2;
import mediation.BannerAd;
import mediation.GoogleNativeAd;

import app.media.AppLogger;
import app.media.FlagState;
import app.media.PositionHolder;
import app.media.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomPelvovikView extends FrameLayout {
    /**
     * Every bound view below is null until initView inflates the layout and binds it, which the
     * constructor does.
     */
    @BindView(R.id.ad_title)
    MaxLinesTextView adTitle;

    @BindView(R.id.ad_body)
    MaxLinesTextView adBody;

    @BindView(R.id.ad_btn_action)
    TextView adBtnAction;

    /**
     * The CTA template uses this drawable to show a single image in place of the title, body and
     * main image.
     */
    @BindView(R.id.bottom_bar_cta)
    public BottomBarCtaDrawable imageBottomBarCta;

    @BindView(R.id.loading_image)
    ImageView loadingImage;

    @BindView(R.id.loading_text)
    TextView loadingFeedText;

    /**
     * Hidden when a card without bottom-bar meta has no feed ad, and shown again once one is
     * found.
     */
    @BindView(R.id.card_container)
    ViewGroup cardContainer;

    /**
     * Holds banner and feed ad views. showAdView is the only method that makes it visible, and
     * showAdViewFor hides it.
     */
    @BindView(R.id.publisher_ad_view_container)
    FrameLayout publisherAdViewContainer;

    /**
     * Custom-format ads draw here through the title, body, CTA text, image and CTA drawable. Its
     * size comes from the card's first ad size, and its click listener forwards clicks to the
     * custom-format ad.
     */
    @BindView(R.id.native_ad_view_container)
    FrameLayout nativeAdViewContainer;

//    DORVADOR

    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;

    @BindView(R.id.text_container)
    RelativeLayout textContainer;

    @BindView(R.id.image)
    CustomImageView image;

    /**
     * bindUnifiedAdView registers this view's headline, body, advertiser, CTA and media children
     * as the unified ad's assets.
     */
    @BindView(R.id.unified_ad_view_dorvador_container)
    MediationNativeAdView unifiedNativeDorvadorAdViewContainer;

    /**
     * Both show methods hide this web view whenever an ad is displayed.
     */
    @BindView(R.id.adTag_view)
    CustomCardWebView customCardWebView;

    /**
     * The pager for the carousel template. showAdViewFor shows it only for that template and hides
     * it for every other one.
     */
    @BindView(R.id.viewPagerBottomBarAd)
    ViewPager2 viewPagerBottomBarAd;



//    DORVADOR

    public final Set<String> templateIds = new HashSet();

    /**
     * These four IDs are the templates renderAdByType can draw. They are final and set from
     * literals, so they are constant expressions, which the switch needs for its case labels. The
     * constructor also copies them into templateIds.
     */
    private final String templateImageId = "11951515";
    private final String templateCtaId = "12154964";
    private final String templateTextId = "12277198";
    private final String templateCarouselId = "12371258";

    /**
     * The card's list position. It goes to the feed ad source, the CTA drawable, every analytics
     * call and the PositionHolder event.
     */
    private int position;

    private AdManagerAdView bannerView;

    /**
     * The latest custom-format ad. Rendering, text binding, clicks and impressions all read it,
     * and destroyAds destroys its ads and clears it.
     */
    CustomFormatAdWrapper adData;

    /**
     * Set by the banner callbacks. recordImpression2 treats a non-null value as a banner to
     * report.
     */
    private BannerAd bannerAd;
    AdBase unifiedAd;

    /**
     * The feed ad for a card without bottom-bar meta. refreshFeedAd only fetches a new one while
     * this is null.
     */
    private AdItem feedAd;

    /**
     * Only bindFeedAd sets this, from the feed ad's card type. getAdType returns it for cards
     * without bottom-bar meta.
     */
    private String adType;

    private String pendingAdId;

    /**
     * The Glide listener that loadImage passes along. Each custom-format load installs a new one
     * before rendering, so the image callback binds text and clicks for the ad currently being
     * shown.
     */
    private RequestListener<Drawable> imageLoadListener;


    /**
     * True once a load has started or succeeded for the current card. bindCard skips loading while
     * it is set, and onAdFailed and destroyAds clear it.
     */
    private boolean adLoaded;

    public boolean adActive;

    /**
     * Gates the banner impression in recordImpression2. Only the show methods set it, and
     * bindCard, failures and destroyAds reset it.
     */
    private boolean bannerVisible;

    /**
     * resume sets this and every recordImpression2 call clears it at the end, so one resume allows
     * at most one impression report.
     */
    private boolean resumed;

    private GenericCard card;

    private Bundle savedState;

    private List<AdItem> adItems;

    WebviewLinkHandler linkHandler;

    /**
     * Decremented on every load attempt. onAdFailed reloads only while the value is not below
     * zero. initView and each new load from bindCard start it at 1.
     */
    private int retryCount;



    /**
     * Registers the template IDs and starts with no ad and the external link handler. initView
     * then inflates and binds the layout.
     */
    public CustomPelvovikView(Context context, AttributeSet attrs) {
        super(context, attrs);
         templateIds.add(templateImageId);
        templateIds.add(templateCtaId);
        templateIds.add(templateTextId);
        templateIds.add(templateCarouselId);
        adLoaded = false;
        adActive = false;
        adItems = new ArrayList<>();
        linkHandler = WebviewLinkHandler.EXTERNAL;
        initView();
    }

    /**
     * The index of the carousel page on screen. The runnable advances it, and onPageSelected
     * overwrites it when the user swipes.
     */
    private int carouselIndex = 0;
    /**
     * Kept so a later carousel render can unregister it. Without that, each render would add
     * another callback to the same pager.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * A value of -1 means no carousel is active. The runnable exits without
     * rescheduling itself, which stops the cycle.
     */
    private int carouselSize = -1;
    /**
     * new Handler() with no argument uses the looper of the thread that creates the view, so the
     * runnable runs on that thread and can touch views.
     */
    Handler handler = new Handler();
    // Advances the bottom bar carousel to the next page with a fake drag, then reschedules itself.
    Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            if (carouselSize == -1){
                return;
            }
            // Wraps around after the last page. With carouselSize 3, index 0 goes to 1 and 1 goes
            // to 2, while 2 goes to 0 because 3 > 2.
            if(carouselIndex + 1 > carouselSize - 1){
                carouselIndex = 0;
            }
            else{
                carouselIndex =  carouselIndex + 1;
            }

            // Going back to the first page is a direct jump rather than a drag. Any fake drag
            // still in progress is ended first, because ViewPager2 throws if setCurrentItem is
            // called during a fake drag.
            if(carouselIndex == 0){
                if(viewPagerBottomBarAd.isFakeDragging()){
                    viewPagerBottomBarAd.endFakeDrag();
                }
                viewPagerBottomBarAd.setCurrentItem(carouselIndex);
            }
            else{
                // Moving forward is animated over 750 ms as a fake drag across
                // MainApplication.getScreenMinPx() pixels.
                ValueAnimator anim = ValueAnimator.ofInt(0, MainApplication.getScreenMinPx());
                // A one-element array lets the lambda keep the previous animated value, so each
                // frame drags only by the change since the last frame. Animated values of 0, 120
                // and 300 give drags of -120 and then -180.
                final int[] lastOffset = {0};

                anim.addUpdateListener(valueAnimator -> {
                    int newOffset = (Integer) valueAnimator.getAnimatedValue();
                    float pixelDiff = newOffset - lastOffset[0];
                    // Negative offsets drag ViewPager2 toward the next page.
                    viewPagerBottomBarAd.fakeDragBy(-pixelDiff);

                    lastOffset[0] = newOffset;
                });

                // The fake drag opens when the animation starts and closes when it ends, so the
                // pager settles on the page the drag reached.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        if(viewPagerBottomBarAd.isFakeDragging()){
                            viewPagerBottomBarAd.endFakeDrag();
                        }
                    }

                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                        if(!viewPagerBottomBarAd.isFakeDragging()){
                            viewPagerBottomBarAd.beginFakeDrag();
                        }

                    }
                });



                anim.setInterpolator(anim.getInterpolator());
                anim.setDuration(750);
                anim.start();
            }
            // Both branches reschedule, so the cycle repeats every 3 s until carouselSize is reset
            // to -1 or the callbacks are removed.
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * For a card with bottom-bar meta, returns the meta's ad type when it is non-empty, otherwise
     * the default from settings. For any other card, returns the adType field set by bindFeedAd,
     * which is null until a feed ad has been bound.
     */
    private String getAdType() {
        if (card != null && card.getBottomBarDfp() != null) {

            String adType = null;

            if (card != null && card.getBottomBarDfp() != null) {
                BottomBarDfpForCardMeta bottom = card.getBottomBarDfp();
                if (bottom != null && bottom.getAdType() != null && !bottom.getAdType().isEmpty()) {
                    adType = bottom.getAdType();
                }
            }
            // A meta ad type of "" therefore yields getDefaultBottomBarAdType().
            return TextUtils.isEmpty(adType) ? MainApplication.getSettings().getDefaultBottomBarAdType() : adType;
        } else {
            return adType;
        }
    }


    /**
     * Called on every bind of a card. A card whose ID differs (ignoring case) clears the loaded
     * flags so a new ad is requested, while rebinding the same card keeps the current ad. The card
     * is stored before the hidden check, so logging calls still see it.
     */
    public void bindCard(Context context, GenericCard card, int position, View cardView, Bundle state) {
        this.position = position;
        this.savedState = state;
        bannerVisible = false;
        // Both cards need non-null IDs here. On the first bind this.card is null, so the flags
        // keep the values initView gave them.
        if(card != null && this.card != null && !card.getId().equalsIgnoreCase(this.card.getId())) {
            adLoaded = false;
            adActive = false;
        }
        this.card = card;

        if (isAdHidden(card)) {
            return;
        }
        // Each fresh load resets the retry budget to 1, which allows the first attempt plus one
        // retry.
        if (!adLoaded) {
            retryCount = 1;
            onAdCleared();
            loadCurrentAd();
        }
    }

    /**
     * Static, so callers can decide without an instance. The ad is hidden for a null card, when
     * the setting is disabled, or when the bottom bar type is anything other than "AD" in any
     * case.
     */
    public static boolean isAdHidden(GenericCard card) {
        if (card == null) {
            return true;
        }
        boolean isAdCard = "AD".equalsIgnoreCase(card.getBottomBarType());
        return !MainApplication.getSettings().isBottomBarAdEnabled() || !isAdCard;
    }

    /**
     * Runs a single attempt. Earlier ads are destroyed, one retry is spent, and adLoaded is set
     * before the asynchronous request so that rebinding the same card does not start a parallel
     * load.
     */
    private void loadCurrentAd() {
        // bindCard has already stored the incoming card, so destroyAds checks the new card's meta
        // when deciding whether to tear down mediated ads.
        destroyAds();
        retryCount--;
        adLoaded = true;

        if (card != null && card.getBottomBarDfp() != null) {
            // getAdUnitId falls back to the default from settings, so this return happens only
            // when both the meta and the default are empty. adLoaded then stays true, and the same
            // card is not tried again on rebind.
            if (TextUtils.isEmpty(getAdUnitId(card))) {
                return;
            }
            loadAdByType();
        } else {
            bindFeedAd();
        }
    }

    private boolean isTemplateId(String id) {
        return templateIds.contains(id);
    }


    private void onAdCleared() {

    }

    /**
     * Takes the feed ad prepared for this position. It asks the ad manager first and falls back to
     * the analytics helper when there is no manager.
     */
    private void bindFeedAd() {
        if (MainApplication.getInstance().getAdManager() != null) {
            feedAd = MainApplication.getInstance().getAdManager().acquireAd(position);
        } else {
            feedAd = MainApplication.getInstance().getAnalyticsHelper().getAd(position);
        }

        // Clearing first means a card with no feed ad does not keep showing the previous card's
        // view.
        publisherAdViewContainer.removeAllViews();

        if (feedAd == null) {
            cardContainer.setVisibility(View.GONE);
        } else {
            cardContainer.setVisibility(View.VISIBLE);
            // Stored so that getAdType can report a type for cards without bottom-bar meta.
            adType = feedAd.getCard().getType();
            showFeedAd(feedAd);
        }
    }

    /**
     * Matching ignores case. Any other value, including null, uses the combined request, which
     * accepts banner, unified and custom-format responses.
     */
    private void loadAdByType() {
        String adType = getAdType();

        if ("BANNER".equalsIgnoreCase(adType)) {
            loadBannerAd();

        } else if ("NATIVE".equalsIgnoreCase(adType)) {

            loadNativeAd();

        } else if ("UNIFIED".equalsIgnoreCase(adType)) {

            loadUnifiedAd();

        } else {
            loadCombinedAd();

        }
    }

    /**
     * The item must be a ViewAdItem, since the cast throws otherwise. showAdView runs even when
     * the item has no view, which marks the ad as shown in an empty container.
     */
    private void showFeedAd(AdItem item) {
        if (item == null) {
            return;
        }

        publisherAdViewContainer.removeAllViews();

        View adView = ((ViewAdItem) item).getView();

        if (adView != null) {
            // Android throws IllegalStateException when adding a view that already has a parent,
            // so a feed view still attached elsewhere is detached first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            publisherAdViewContainer.addView(adView);
        }

        showAdView();
    }

    /**
     * Builds the mediation request for the card's ad unit, and on success puts the banner view
     * into the publisher container. Failures go to onAdFailed, and clicks are logged as "BANNER".
     */
    private void loadBannerAd(){
        AdRequest2.AdRequestBuilder builder = AdRequest2.Factory.createBuilder(getContext(), getAdUnitId(card));

        // The targeting extras are read from settings when the request is built, so a changed
        // location or region applies from the next load on.
        builder
        .putExtra("location", MainApplication.getSettings().getLocation())
        .putExtra("version", Integer.toString(728))
        .putExtra("version_name", "2.62.8")
        .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
        .putExtra("region", MainApplication.getSettings().getRegion())
        .putExtra("district", MainApplication.getSettings().getDistrict())
        .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
        .putExtra("app_id", MainApplication.getSettings().getAppId());

                DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
                            @Override
                            public void onBannerAdLoaded(@NonNull BannerAd bannerAd) {
                                CustomPelvovikView.this.bannerAd = bannerAd;
                                // The container is emptied before adding, so a retry or reload
                                // never stacks two banners.
                                clearPublisherViews(CustomPelvovikView.this.bannerAd);
                                CustomPelvovikView.this.publisherAdViewContainer.addView(CustomPelvovikView.this.bannerAd.getView());
                                showAdView();
                            }

                            @Override
                            public void onFailure(@NonNull AdError2 adError) {
                                onAdFailed(adError.getCode());
                            }


                        })
                        .addAdListener(new AdListener3() {
                            @Override
                            public void onAdClicked() {
                                logAdClick("BANNER");
                            }

                            @Override
                            public void onAdImpression() {
                            }
                        })
                        .build()
                        .loadAd(builder.build());

    }

    /**
     * A single request that accepts three response formats. Whichever callback fires decides which
     * container is filled and which show method runs. Clicks on any of them are logged as
     * "COMBINED".
     */
    private void loadCombinedAd(){
        AdRequest2.AdRequestBuilder builder = AdRequest2.Factory.createBuilder(getContext(), getAdUnitId(card));

        builder
        .putExtra("location", MainApplication.getSettings().getLocation())
        .putExtra("version", Integer.toString(728))
        .putExtra("version_name", "2.62.8")
        .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
        .putExtra("region", MainApplication.getSettings().getRegion())
        .putExtra("district", MainApplication.getSettings().getDistrict())
        .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
        .putExtra("app_id", MainApplication.getSettings().getAppId());


                DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
                            @Override
                            public void onBannerAdLoaded(@NonNull BannerAd bannerAd) {
                                CustomPelvovikView.this.bannerAd = bannerAd;
                                clearPublisherViews(CustomPelvovikView.this.bannerAd);
                                CustomPelvovikView.this.publisherAdViewContainer.addView(CustomPelvovikView.this.bannerAd.getView());
                                showAdView();
                            }

                            @Override
                            public void onNativeAdLoaded(@NonNull AdBase unifiedAd) {
                                // Sizes the unified container from the card's first ad size.
                                // Positive values go through AppUtils.toDensityPixels, and any
                                // other value is used as a raw layout value. A 320x50 size gives
                                // toDensityPixels(320) by toDensityPixels(50), no sizes gives
                                // MATCH_PARENT by WRAP_CONTENT, and a height of 0 stays 0.
                                ViewGroup.LayoutParams params = CustomPelvovikView.this.unifiedNativeDorvadorAdViewContainer
                                        .getLayoutParams();
                                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                if(!AppUtils.isCollectionEmpty(getAdSizeObjs(card))){
                                    width = getAdSizeObjs(card).get(0).getAdWidth();
                                    height = getAdSizeObjs(card).get(0).getAdHeight();
                                }

                                if(width > 0){
                                    params.width = AppUtils.toDensityPixels(width);
                                }else{
                                    params.width = width;
                                }

                                if(height > 0){
                                    params.height = AppUtils.toDensityPixels(height);
                                }else{
                                    params.height = height;
                                }

                                unifiedNativeDorvadorAdViewContainer.setLayoutParams(params);
                                CustomPelvovikView.this.unifiedAd = unifiedAd;
                                bindUnifiedAdView(unifiedAd, CustomPelvovikView.this.unifiedNativeDorvadorAdViewContainer);
                                // showAdView hides the unified container, so the container must be
                                // made visible again after that call. Swapping these two lines
                                // would leave the ad hidden.
                                showAdView();
                                unifiedNativeDorvadorAdViewContainer.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd googleNativeAd) {

                                // Installed before rendering, because loadImage passes this field
                                // to the image loader. When the image is ready, clicks and text
                                // are bound and the loading views hidden, and returning false
                                // still lets Glide set the image. On failure, returning true tells
                                // Glide the failure is handled, and hideLoading clears the loading
                                // views and posts FlagState.
                                CustomPelvovikView.this.imageLoadListener = new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        CustomPelvovikView.this.nativeAdViewContainer.setOnClickListener(getClickListener());
                                        bindNativeAdText();
                                        hideLoadingViews();
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        hideLoading();
                                        return true;
                                    }
                                };

                                ViewGroup.LayoutParams params = CustomPelvovikView.this.nativeAdViewContainer
                                        .getLayoutParams();
                                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                if(!AppUtils.isCollectionEmpty(getAdSizeObjs(card))){
                                    width = getAdSizeObjs(card).get(0).getAdWidth();
                                    height = getAdSizeObjs(card).get(0).getAdHeight();
                                }

                                if(width > 0){
                                    params.width = AppUtils.toDensityPixels(width);
                                }else{
                                    params.width = width;
                                }

                                if(height > 0){
                                    params.height = AppUtils.toDensityPixels(height);
                                }else{
                                    params.height = height;
                                }

                                nativeAdViewContainer.setLayoutParams(params);


                                String adUnitId = getAdUnitId(card);
                                // Here the expiry is one day after the response arrives, not one
                                // day after the request.
                                long expiryTime = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;

                                CustomPelvovikView.this.adData = new CustomFormatAdWrapper(adUnitId, System.currentTimeMillis(), expiryTime, false, position, googleNativeAd);
                                // Rendering runs before showAdViewFor, so the template's views are
                                // filled before its container becomes visible.
                                renderAdByType(googleNativeAd.getCustomFormatId());
                                showAdViewFor(googleNativeAd.getCustomFormatId());
                                super.onNativeCustomFormatAdLoaded(googleNativeAd);
                            }

                            @Override
                            public void onFailure(@NonNull AdError2 adError) {
                                onAdFailed(adError.getCode());
                            }


                        })
                        .addAdListener(new AdListener3() {
                            @Override
                            public void onAdClicked() {
                                logAdClick("COMBINED");
                            }

                            @Override
                            public void onAdImpression() {
                            }
                        })
                        .build()
                        .loadAd(builder.build());
    }

    /**
     * Loads into the main image view with the current imageLoadListener, which must be set before
     * this is called.
     */
    private void loadImage(String imageLink){
        ActivityUtils.loadImage(MainApplication.getInstance(), imageLink, image, imageLoadListener);
    }

    /**
     * Null or empty IDs return early, because a switch on a null String throws
     * NullPointerException. IDs with no matching case render nothing.
     */
    private void renderAdByType(String templateId){

        if(templateId == null || templateId.isEmpty()){
            return;
        }

        switch (templateId){
            case templateImageId -> {

                // When there is an image URL, text and clicks are bound later, by
                // imageLoadListener once the image is ready. The CTA drawable is hidden so that
                // only the image layout shows.
                if (!TextUtils.isEmpty(adData.getImage())) {
                    String displayType = adData.getDisplayType();
                    String px = adData.getDisplayPosition();
                    imageBottomBarCta.setVisibility(GONE);
                    image.setDisplayType(CustomImageView.parseType(displayType));
                    image.setDisplayPosition(CustomImageView.parsePosition(px));
                    image.setVisibility(VISIBLE);
                    textContainer.setVisibility(VISIBLE);
                    loadImage(adData.getImage());

                }

                else{
                    // Without an image, text and the click listener are bound at once instead of
                    // waiting for an image load.
                    bindNativeAdText();
                    CustomPelvovikView.this.nativeAdViewContainer.setOnClickListener(getClickListener());
                }

            }


            case templateTextId -> {
                bindNativeAdText();
                nativeAdViewContainer.setOnClickListener(getClickListener());
            }

            // The CTA template renders only when there is an image, shown through the CTA drawable
            // alone with the text and main image hidden. Without an image nothing is drawn, though
            // showAdViewFor still shows the native container.
            case templateCtaId -> {
                if (!TextUtils.isEmpty(adData.getImage())) {
                    adData.getDisplayPosition();

                    textContainer.setVisibility(GONE);
                    image.setVisibility(GONE);

                    imageBottomBarCta.load(adData.getImage(), position);
                    imageBottomBarCta.setVisibility(VISIBLE);
                    nativeAdViewContainer.setOnClickListener(getClickListener());
                }
            }

            case templateCarouselId -> {
                // Setting carouselSize to the image count switches the runnable on. Users can
                // swipe only when the ad enables it.
                if (adData.getImages() != null) {

                    boolean swipe = adData.isUserSwipeEnabled();
                    List<String> imageList = adData.getImages();
                    List<String> links = adData.getDeeplinks();
                    carouselSize = imageList.size();
                    viewPagerBottomBarAd.setUserInputEnabled(swipe);
                    // The context must be a HomeActivity, since the cast throws ClassCastException
                    // otherwise.
                    SlidePagerAdapter adapter = new SlidePagerAdapter(
                        ((HomeActivity)getContext()),
                        adData,
                        imageList,
                        links);
                    viewPagerBottomBarAd.setAdapter(adapter);
                    viewPagerBottomBarAd.setPageTransformer(new CubeTransformer());

                    // Removes the callback left by an earlier carousel render, so swipes are not
                    // handled twice.
                    if (pageChangeCallback != null) {
                        viewPagerBottomBarAd.unregisterOnPageChangeCallback(pageChangeCallback);
                    }
                    pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                            super.onPageScrollStateChanged(state);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // A real swipe restarts the 3 s wait, so the carousel does not
                            // auto-advance right after the user moves it. Scrolling caused by the
                            // runnable's own fake drag is ignored.
                            if(!viewPagerBottomBarAd.isFakeDragging()){
                                handler.removeCallbacks(carouselRunnable);
                                handler.postDelayed(carouselRunnable, 3000);
                            }
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the runnable's index in step with the page the user landed on,
                            // so the next tick advances from there.
                            carouselIndex = position;
                            super.onPageSelected(position);
                        }
                    };
                    viewPagerBottomBarAd.registerOnPageChangeCallback(pageChangeCallback);
                    // Removing before posting leaves a single pending tick when the template is
                    // rendered again.
                    handler.removeCallbacks(carouselRunnable);
                    handler.postDelayed(carouselRunnable, 3000);
                }
            }
        }
    }

    /**
     * Requests only custom-format native ads. The image listener and container size are prepared
     * before the request. The ad unit ID and the one-day expiry are captured at that point too, so
     * the expiry counts from the request rather than the response. Clicks are logged as "NATIVE".
     */
    private void loadNativeAd() {
        imageLoadListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                CustomPelvovikView.this.nativeAdViewContainer.setOnClickListener(getClickListener());
                bindNativeAdText();
                hideLoadingViews();
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                hideLoading();
                return true;
            }
        };

        ViewGroup.LayoutParams params = nativeAdViewContainer
                .getLayoutParams();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(!AppUtils.isCollectionEmpty(getAdSizeObjs(card))){
            width = getAdSizeObjs(card).get(0).getAdWidth();
            height = getAdSizeObjs(card).get(0).getAdHeight();
        }
        if(width > 0){
            params.width = AppUtils.toDensityPixels(width);
        }else{
            params.width = width;
        }
        if(height > 0){
            params.height = AppUtils.toDensityPixels(height);
        }else{
            params.height = height;
        }
        nativeAdViewContainer.setLayoutParams(params);

        String adUnitId = getAdUnitId(card);
        long expiryTime = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        getTemplates();


        AdRequest2.AdRequestBuilder builder =
                AdRequest2.Factory
                        .createBuilder(getContext(),getAdUnitId(card));

        builder
                .putExtra("location",MainApplication.getSettings().getLocation())
                .putExtra("version",Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant",MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id",MainApplication.getSettings().getAppId());

                DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
                            @Override
                            public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd googleNativeAd) {
                                CustomPelvovikView.this.adData = new CustomFormatAdWrapper(adUnitId, System.currentTimeMillis(), expiryTime, false, position, googleNativeAd);
                                renderAdByType(googleNativeAd.getCustomFormatId());
                                showAdViewFor(googleNativeAd.getCustomFormatId());
                                super.onNativeCustomFormatAdLoaded(googleNativeAd);
                            }

                            @Override
                            public void onFailure(@NonNull AdError2 adError) {
                                onAdFailed(adError.getCode());
                            }


                        })
                        .addAdListener(new AdListener3() {
                            @Override
                            public void onAdClicked() {
                                logAdClick("NATIVE");
                            }

                            @Override
                            public void onAdImpression() {
                            }
                        })
                        .build()
                        .loadAd(builder.build());
    }
    /**
     * Requests a unified native ad. Its container is sized the same way as for the other native
     * loaders before the request is made, and the response is bound through bindUnifiedAdView.
     * Clicks are logged as "UNIFIED".
     */
    private void loadUnifiedAd() {

        ViewGroup.LayoutParams params = unifiedNativeDorvadorAdViewContainer
                .getLayoutParams();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(!AppUtils.isCollectionEmpty(getAdSizeObjs(card))){
            width = getAdSizeObjs(card).get(0).getAdWidth();
            height = getAdSizeObjs(card).get(0).getAdHeight();
        }

        if(width > 0){
            params.width = AppUtils.toDensityPixels(width);
        }else{
            params.width = width;
        }

        if(height > 0){
            params.height = AppUtils.toDensityPixels(height);
        }else{
            params.height = height;
        }

        unifiedNativeDorvadorAdViewContainer.setLayoutParams(params);

        getAdUnitId(card);

        AdRequest2.AdRequestBuilder builder =
                AdRequest2.Factory
                        .createBuilder(getContext(),getAdUnitId(card));

        builder
                .putExtra("location",MainApplication.getSettings().getLocation())
                .putExtra("version",Integer.toString(728))
        .putExtra("version_name", "2.62.8")
        .putExtra("tenant",MainApplication.getSettings().getTenant().fullName())
        .putExtra("region", MainApplication.getSettings().getRegion())
        .putExtra("district", MainApplication.getSettings().getDistrict())
        .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id",MainApplication.getSettings().getAppId());

                DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
                            @Override
                            public void onNativeAdLoaded(@NonNull AdBase unifiedAd) {
                                CustomPelvovikView.this.unifiedAd = unifiedAd;
                                bindUnifiedAdView(unifiedAd, CustomPelvovikView.this.unifiedNativeDorvadorAdViewContainer);
                                // showAdView hides the unified container, so it is shown again
                                // right after that call.
                                showAdView();
                                unifiedNativeDorvadorAdViewContainer.setVisibility(VISIBLE);
                            }


                            @Override
                            public void onFailure(@NonNull AdError2 adError) {
                                onAdFailed(adError.getCode());
                            }


                        })
                        .addAdListener(new AdListener3() {
                            @Override
                            public void onAdClicked() {
                                logAdClick("UNIFIED");
                            }

                            @Override
                            public void onAdImpression() {
                            }
                        })
                        .build()
                        .loadAd(builder.build());
    }


    /**
     * Used when no ad can be shown, that is on an image load failure or when retries run out.
     * Unlike hideLoadingViews, it also clears pendingAdId and posts FlagState(true) on the default
     * EventBus.
     */
    private void hideLoading() {
        loadingFeedText.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
        pendingAdId = null;

        EventBus.getDefault().post(new FlagState(true));
    }

    /**
     * The shared success path for banner, feed and unified ads. It marks the ad loaded, active and
     * visible, shows the publisher container, hides the native, unified and web views, and posts a
     * PositionHolder with this card's position. Callers that show the unified container must show
     * it again afterwards.
     */
    private void showAdView() {
        hideLoadingViews();
        adLoaded = true;
        adActive = true;
        bannerVisible = true;
        getAdType();
        nativeAdViewContainer.setVisibility(GONE);
        publisherAdViewContainer.setVisibility(VISIBLE);
        unifiedNativeDorvadorAdViewContainer.setVisibility(GONE);
        customCardWebView.setVisibility(GONE);
        EventBus.getDefault().post(new PositionHolder(position));
    }

    /**
     * The success path for custom-format ads. The carousel template shows the pager instead of the
     * native container, and every other ID shows the native container.
     */
    private void showAdViewFor(String templateId) {
        hideLoadingViews();
        adLoaded = true;
        adActive = true;
        bannerVisible = true;
        if(templateId.equals(templateCarouselId)){
            nativeAdViewContainer.setVisibility(GONE);
            viewPagerBottomBarAd.setVisibility(VISIBLE);
        }
        else{
            nativeAdViewContainer.setVisibility(VISIBLE);
            viewPagerBottomBarAd.setVisibility(GONE);
        }
        publisherAdViewContainer.setVisibility(GONE);
        unifiedNativeDorvadorAdViewContainer.setVisibility(GONE);
        customCardWebView.setVisibility(GONE);
        EventBus.getDefault().post(new PositionHolder(position));
    }

    /**
     * With the budget of 1 set by bindCard, the first load leaves 0, so a failure reloads. The
     * retry leaves -1, so a second failure hides loading and logs the error code.
     */
    private void onAdFailed(int errorCode) {
        adLoaded = false;
        bannerVisible = false;

        if (retryCount >= 0) {
            loadCurrentAd();
        } else {
            hideLoading();
            logAdError(errorCode);
        }
    }

    /**
     * Returns the fallback when Color.parseColor throws, for example on a malformed string or an
     * unknown color name. "#FF0000" and "blue" both parse, while "zz" returns orColor.
     */
    public static int parseColorOr(String color, int orColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return orColor;
        }
    }


    private void clearPublisherViews(BannerAd bannerAd) {
        publisherAdViewContainer.removeAllViews();
    }

    /**
     * Fills the title, body and CTA from adData with one text color and the ad's exact-text flag.
     * Each view is hidden when its text is empty, so an ad with no body shows only the title and
     * CTA. Nothing happens before a custom-format ad is stored.
     */
    private void bindNativeAdText() {
        if (this.adData == null) {
            return;
        }

        String txt1 = this.adData.getHeadline();
        String txt2 = this.adData.getBody();
        String txt3 = this.adData.getCta();
        String txt4 = this.adData.getCampaign();
        String textColor = this.adData.getTextColor();
        setDefaultAdTextViewAutoFit(adData.isShowExactText());

        // A missing or unparsable color falls back to the fixed default in parseDefaultColor.
        int color = parseDefaultColor(textColor);
        setTextColors(color, adTitle, adBody, adBtnAction);

        if (!TextUtils.isEmpty(txt1)) {
            adTitle.setVisibility(View.VISIBLE);
            adTitle.setText(txt1);
        } else {
            adTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(txt2)) {
            adBody.setVisibility(View.VISIBLE);
            adBody.setText(txt2);
        } else {
            adBody.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(txt3)) {
            adBtnAction.setVisibility(View.VISIBLE);
            adBtnAction.setText(txt3);
        } else {
            adBtnAction.setVisibility(View.GONE);
        }
    }

    private static int parseDefaultColor(String color) {
        return CustomPelvovikView.parseColorOr(color, -13816531);
    }

    /**
     * Applies one color to each given view, and ignores a null array.
     */
    private static void setTextColors(int color, TextView... textViews) {
        if (textViews != null) {
            for (TextView textView : textViews) {
                textView.setTextColor(color);
            }
        }
    }

    /**
     * Registers the layout's asset views with the native ad view and moves the ad's media view
     * into the media frame. It then fills each text asset, passes the views to trackView, and
     * calls setNativeAd last, once every asset is registered.
     */
    private void bindUnifiedAdView(AdBase ad, MediationNativeAdView adView) {
        this.unifiedAd = ad;

        adView.setHeadlineView(adView.findViewById(R.id.ad_dorvador_headline));
        adView.setBodyView(adView.findViewById(R.id.unified_ad_dorvador_body));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_dorvador_advertiser));
        adView.setCtaView(adView.findViewById(R.id.ad_dorvador_call_to_action));

        FrameLayout mediaView = adView.findViewById(R.id.media_view);
        mediaView.removeAllViews();

        adView.removeView(adView.getMediaView());

        // The ad's media view may still sit in a container from an earlier bind. That parent must
        // be a FrameLayout, and it is emptied so the view can be added here.
        if (ad.getAdView() != null) {
            if (ad.getAdView().getParent() != null) {
                FrameLayout prev = (FrameLayout) (ad.getAdView().getParent());
                prev.removeAllViews();
            }

            mediaView.addView(ad.getAdView());
        }

        adView.setMediaView(mediaView);

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());


        // A missing body, CTA or advertiser becomes INVISIBLE, so the layout keeps their space.
        // Missing media becomes GONE, which frees its space.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCtaView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCtaView().setVisibility(View.VISIBLE);
            ((Button) adView.getCtaView()).setText(ad.getCallToAction());
        }

        if (ad.getAdView() == null) {
            adView.getMediaView().setVisibility(View.GONE);
        } else {
            adView.getMediaView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(VISIBLE);
        }

        // The headline, body and CTA are given to trackView as the clickable views under these
        // keys.
        Map clickViews = new HashMap<String, View>();

        clickViews.put("headline", adView.getHeadlineView());
        clickViews.put("body", adView.getBodyView());
        clickViews.put("cta", adView.getCtaView());

        ad.trackView(adView,null,clickViews);


        adView.setNativeAd(ad);
    }

    /**
     * Logs an empty card ID when no card is bound. The ad type comes from getAdType, which can be
     * null for a card without meta before a feed ad is bound.
     */
    private void logAdClick(String campaign) {
        String adUnitId = getAdUnitId(card);
        String cardId  = card != null ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdClick(campaign, adUnitId, cardId, position, getAdType());
    }

    /**
     * Reports the final failure code after retries run out, with the same unit, card ID and type
     * fields as the click log.
     */
    private void logAdError(int errorCode) {
        String adUnitId = getAdUnitId(card);
        String cardId  = card != null ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdLoadFailedWithCard(errorCode, adUnitId, cardId, position, getAdType());
    }


    /**
     * Logs with a null first argument, and uses the campaign string that recordImpression2 chose
     * for the kind of ad.
     */
    private void logAdImpression(String campaign) {
        String adUnitId = getAdUnitId(card);
        String cardId  = card != null ? card.getId() : "";
        AnalyticsLogger.logBottomBarAdShown(null, campaign, adUnitId, cardId, position, getAdType());
    }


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


    private AdSize getAnchoredAdaptiveBannerAdSize() {
        Activity activity = (Activity) getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;


        int adWidth = (int) (widthPixels / density);
        if(MainApplication.getSettings().getBottomBarAdWidthMode() == 0){
            adWidth = adWidth -8;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    private AdSize getInlineBannerSize(Integer height) {
        Activity activity = (Activity) getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;


        int adWidth = (int) (widthPixels / density);

        if(MainApplication.getSettings().getBottomBarAdWidthMode() == 0){
            adWidth = adWidth -8;
        }

        int maxHeight = height != null ? height : 150;
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, maxHeight);
    }

    /**
     * Static, so other classes can apply the same rule. The local named adType holds the meta's ad
     * unit, and an empty or missing unit falls back to the default unit from settings.
     */
    public static String getAdUnitId(GenericCard card) {
        String adType = null;

        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta bottom  = card.getBottomBarDfp();
            if (bottom != null && bottom.getAdUnit() != null && !bottom.getAdUnit().isEmpty()) {
                adType = bottom.getAdUnit();
            }

        }
        return TextUtils.isEmpty(adType) ? MainApplication.getSettings().getDefaultBottomBarAdUnit() : adType;
    }

    private Set<String> getTemplates() {
        Set<String> templates = new HashSet<>();

        try {
            if (card != null && card.getBottomBarDfp() != null) {
                if (!AppUtils.isCollectionEmpty(card.getBottomBarDfp().getTemplates())) {
                    List<String> size = card.getBottomBarDfp().getTemplates();
                    for(String temp:size){
                        if (!TextUtils.isEmpty(temp) && isTemplateId(temp)) {
                            templates.add(temp);
                        }
                    }
                }


            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return templates;
    }

    /**
     * Returns null rather than an empty list when there is no card, no meta or no sizes, and also
     * when reading them throws. Callers therefore test it with isCollectionEmpty before calling
     * get(0).
     */
    public static List<AdSizeObj> getAdSizeObjs(GenericCard card) {
        try {
            if (card != null && card.getBottomBarDfp() != null) {
                if (!AppUtils.isCollectionEmpty(card.getBottomBarDfp().getSize())) {
                    return card.getBottomBarDfp().getSize();
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return null;
    }

    private boolean isValidAdSize(int width, int height) {
        return (width > 0 || width == AdSize.FULL_WIDTH || width == -3) &&
                (height > 0 || height == AdSize.AUTO_HEIGHT || height == -4);
    }

    private AdSize[] getAdSizes() {
        Set<AdSize> adSizes = new HashSet<>();

        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta bottom  = card.getBottomBarDfp();
            if (bottom.shouldShowInlineAdaptiveBanner()) {
                Integer height = card.getBottomBarDfp().getBottomBarInlineAdaptiveBannerMaxHeight();
                adSizes.add(getInlineBannerSize(height));
            }

            if (bottom.shouldShowAnchoredAdaptiveBanner()) {
                adSizes.add(getAnchoredAdaptiveBannerAdSize());
            }

            if(!AppUtils.isCollectionEmpty(getAdSizeObjs(card))){
                for (AdSizeObj sizeObj: getAdSizeObjs(card)) {

                    int width = sizeObj.getAdWidth();
                    int height = sizeObj.getAdHeight();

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
     * Reports one thing per call, checked in this order: the custom-format ad, the fallback ad,
     * the unified ad, the banner, and finally a not-shown log when that is enabled. Custom-format
     * and fallback ads get recordImpression and setEnabled(true) before logging. For a card
     * without meta, a feed ad is reported as shown to the ad manager, or to the cache store when
     * there is no manager.
     */
    public void recordImpression2() {
        if (card != null && card.getBottomBarDfp() != null) {
            if (adData != null && adData.getCustomFormatAd() != null && resumed) {
                adData.getCustomFormatAd().recordImpression();
                adData.setEnabled(true);
                logAdImpression(StringUtils.toStringOrNull(adData.getCampaign()));
            } else if (adData != null && adData.getFallbackAd() != null && resumed) {
                adData.getFallbackAd().recordImpression();
                adData.setEnabled(true);
                logAdImpression(StringUtils.toStringOrNull(adData.getCampaign()));
            } else if(unifiedAd != null && resumed){
                logAdImpression("UNIFIED");
            }
            else if (bannerView != null || bannerAd != null) {
                // The banner view is paused even when no impression is logged.
                if (bannerView != null) {
                    bannerView.pause();
                }

                // A banner impression needs both a completed show and a resume since the last
                // call.
                if (bannerVisible && resumed) {
                    logAdImpression("BANNER");
                }
            } else {
                if (MainApplication.getSettings().isLogAdNotShownEnabled()) {
                    String adUnitId = getAdUnitId(card);
                    String cardId  = card != null ? card.getId() : "";
                    AnalyticsLogger.logBottomBarAdNotShown(adUnitId, cardId, position, getAdType());
                }
            }

        } else if (resumed && feedAd != null) {
            if (MainApplication.getInstance().getAdManager() != null) {
                MainApplication.getInstance().getAdManager().onAdShown(feedAd, card.getId(), position);
            } else {
                MainApplication.getInstance().getCacheStore().onAdShown(feedAd, card.getId(), position);
            }
        } else {
            if (MainApplication.getSettings().isLogAdNotShownEnabled()) {
                String adUnitId = getAdUnitId(card);
                String cardId  = card != null ? card.getId() : "";
                AnalyticsLogger.logBottomBarAdNotShown(adUnitId, cardId, position, getAdType());
            }
        }

        // Cleared on every path, so the next report needs a new call to resume.
        resumed = false;
    }


    /**
     * Turning auto-fit off always runs. Turning it on only touches views that are not already
     * auto-fitting.
     */
    public void setDefaultAdTextViewAutoFit(boolean adTextViewAutoFit) {
        if (!adTextViewAutoFit) {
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
     * Tries the feed ad source again for a card without bottom-bar meta that had no ad at bind
     * time. It does nothing once a feed ad is held, or when the card uses mediation.
     */
    public void refreshFeedAd() {
        if (feedAd == null) {
            if (card == null || card.getBottomBarDfp() == null) {
                bindFeedAd();
            }
        }
    }

    /**
     * Only stops the carousel for cards without bottom-bar meta, so feed-ad state survives. Otherwise every
     * mediated ad is destroyed and the flags are cleared for a fresh load.
     */
    public void destroyAds() {
        // Stopping the runnable and resetting carouselSize happens for every card, so a rebound
        // view never keeps advancing an old carousel.
        handler.removeCallbacks(carouselRunnable);
        carouselSize = -1;
        if (card != null && card.getBottomBarDfp() != null) {
            if (bannerView != null) {
                bannerView.destroy();
            }
            bannerView = null;
            bannerAd = null;

            if (adData != null && adData.getCustomFormatAd() != null) {
                adData.getCustomFormatAd().destroy();
            }

            if (adData != null && adData.getFallbackAd() != null) {
                adData.getFallbackAd().destroy();
            }

            if (unifiedAd != null){
                unifiedAd.destroy();
            }

            unifiedAd = null;

            adData = null;
            adLoaded = false;
            adActive = false;
            bannerVisible = false;
        }
    }

    /**
     * Arms the next recordImpression2 call, and resumes the banner view when one exists.
     */
    public void resume() {
        resumed = true;
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * Inflates the layout into this view and binds the fields, then resets the flags and sets the
     * retry budget to 1.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_dorvador_view, this, true);

        ButterKnife.bind(this);

        adLoaded = false;
        adActive = false;
        bannerVisible = false;
        adData = null;
        retryCount = 1;
        resumed = false;
    }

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
        }
    }

    /**
     * Hides only the loading image and text. The success paths use this, so they post no
     * FlagState.
     */
    private void hideLoadingViews() {
        loadingFeedText.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
    }

    /**
     * Stops the runnable while the view is detached but keeps carouselSize, so onAttachedToWindow
     * can restart the cycle.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(carouselRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle with a full 3 s delay when a carousel is still active.
        if (carouselSize != -1) {
            handler.removeCallbacks(carouselRunnable);
            handler.postDelayed(carouselRunnable, 3000);
        }
    }

    /**
     * Forwards a click to the custom-format ad, or to the fallback ad when there is none, using
     * the asset name "Image", then logs it with the ad's campaign. With no ad data the click does
     * nothing.
     */
    private View.OnClickListener getClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomPelvovikView.this.adData != null && CustomPelvovikView.this.adData.getCustomFormatAd() != null) {
                    CustomPelvovikView.this.adData.getCustomFormatAd().performClick("Image");

                    String campaign = StringUtils.toStringOrNull(CustomPelvovikView.this.adData.getCampaign());

                    logAdClick(campaign);


                } else if (CustomPelvovikView.this.adData != null && CustomPelvovikView.this.adData.getFallbackAd() != null) {
                    CustomPelvovikView.this.adData.getFallbackAd().performClick("Image");
                    String campaign = StringUtils.toStringOrNull(CustomPelvovikView.this.adData.getCampaign());

                    logAdClick(campaign);
                }
            }
        };
    }


}
