/*
 * Shows one bottom-bar ad inside a card, taking a ready banner or native item from the app's ad
 * manager (or from the player helper's queue) and placing it in views inflated from a single
 * layout. A host calls bind with a card and position. For an ad-type card with bottom-bar ads
 * enabled that has not loaded yet, the view releases earlier ad objects and, when the card has no
 * bottom-bar ad metadata, pulls an ad and shows the matching container. Shared flags tie the
 * lifecycle together: onResume marks an impression as pending, and onDetached reports it once and
 * then clears it. Ad unit, type and sizes come from the card's metadata, with app settings as the
 * fallback.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ads.models.AdSizeObj;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.WebviewLinkHandler;
import com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.widget.MBAdChoice;

import app.ads.AdItem;
import app.ads.BannerAdItem;
import app.ads.CustomFormatAdWrapper;
import app.ads.NativeHandlerAdItem;

import app.media.AppLogger;
import app.media.PositionHolder;
import app.media.StringUtils;

import mediation.NativeAdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;

public class CustomMintegralView extends FrameLayout {

    /**
     * Annotated view fields stay null until ButterKnife.bind in initView fills them from the
     * inflated layout, so no method that touches them may run before the constructor finishes.
     */
    @BindView(R.id.card_container)
    ViewGroup cardContainer;
    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;
    @BindView(R.id.publisher_ad_view_container)
    FrameLayout publisherAdViewContainer;
    @BindView(R.id.native_ad_view_container)
    FrameLayout nativeAdViewContainer;
    @BindView(R.id.image)
    CustomImageView image;
    @BindView(R.id.text_container)
    RelativeLayout textContainer;
    @BindView(R.id.ad_title)
    MaxLinesTextView adTitle;
    @BindView(R.id.ad_body)
    MaxLinesTextView adBody;
    @BindView(R.id.ad_btn_action)
    TextView adBtnAction;
    @BindView(R.id.unified_ad_view_container)
    NativeAdView unifiedNativeAdViewContainer;
    @BindView(R.id.mintegral_unified_container)
    RelativeLayout mintegralUnifiedContainer;
    @BindView(R.id.bottom_bar_cta)
    public BottomBarCtaDrawable imageBottomBarCta;
    @BindView(R.id.viewPagerBottomBarAd)
    ViewPager2 viewPagerBottomBarAd;
    @BindView(R.id.custom_media)
    MBMediaView mbMediaView;
    @BindView(R.id.custom_choice)
    MBAdChoice mbAdChoice;
    @BindView(R.id.custom_title)
    TextView tvTitle;
    @BindView(R.id.adTag_view)
    CustomCardWebView customCardWebView;
    /**
     * Allow-list that isKnownTemplate checks; the constructor fills it with the four ids below,
     * and because the set is public and mutable, callers can widen it.
     */
    public final Set<String> templateIds = new HashSet<>();
    private final String templateIdA = "11951515";
    private final String templateIdB = "12154964";
    private final String templateIdC = "12277198";
    private final String templateIdD = "12371258";
    private MBNativeHandler nativeHandler;
    NativeAdLoader nativeAdLoader;
    CustomFormatAdWrapper nativeAdWrapper;
    /**
     * adRequested, adLoaded and adShown are all set together in showAdViews and all reset in
     * releaseAds and initView; bind clears adLoaded and adRequested only when the card id changes.
     */
    public boolean adRequested = false;
    NativeAd nativeAd;
    private AdManagerAdView publisherAdView;
    private int position;
    private boolean adLoaded;
    private boolean adShown;
    private GenericCard card;
    private Bundle extras;
    /**
     * Set by onResume and cleared at the end of onDetached, so an impression is reported at most
     * once per resume-to-detach cycle.
     */
    private boolean impressionPending;
    private List<AdItem> adItems = new ArrayList<>();
    WebviewLinkHandler linkHandler = WebviewLinkHandler.EXTERNAL;
    private MBBannerView bannerView;
    private AdItem adWrapper;
    private String adType;
    private int currentPage = 0;
    /**
     * A value of -1 disables auto-scrolling: the task returns at once and does not repost itself.
     */
    private int pageCount = -1;
    Handler handler = new Handler();
    /**
     * Pages the bottom-bar pager forward every 3 seconds, wrapping to the first page. With
     * pageCount 3, currentPage goes 0, 1, 2, 0, and so on.
     */
    Runnable autoScrollTask = new Runnable() {
        int lastOffset = 0;

        // Turns the animator's absolute progress into a per-frame delta, so each fake drag moves
        // only by the distance since the last frame. A negative drag advances the pager.
        private void scrollBy(ValueAnimator valueAnimator, ValueAnimator valueAnimator1){
            int animProgress = (int) valueAnimator.getAnimatedValue();
            float scroll = animProgress - lastOffset;
            viewPagerBottomBarAd.fakeDragBy(-scroll);
            lastOffset = animProgress;
        }

        @Override
        public void run() {
            if (pageCount == -1) {
                return;
            }
            // Wraps when the next index would pass the last page. With pageCount 3 and currentPage
            // 2, 3 > 2, so it resets to 0.
            if (currentPage + 1 > pageCount - 1) {
                currentPage = 0;
            } else {
                currentPage = currentPage + 1;
            }

            // Going back to page 0 jumps there directly instead of dragging backwards, after
            // ending any drag still in progress, because a pager in a fake drag must end it first.
            if (currentPage == 0) {
                if (viewPagerBottomBarAd.isFakeDragging()) {
                    viewPagerBottomBarAd.endFakeDrag();
                }
                viewPagerBottomBarAd.setCurrentItem(currentPage);
            } else {
                // Moves to the next page by fake-dragging the pager over one screen width
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, MainApplication.getScreenMinPx());
                // Reset before every animation, otherwise the first delta would subtract the
                // previous run's final offset.
                lastOffset = 0;
                valueAnimator.addUpdateListener((updatedAnimator) -> scrollBy(valueAnimator, updatedAnimator));
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                        // beginFakeDrag is called only when no drag is active, which keeps begin
                        // and end calls paired across runs.
                        if (!viewPagerBottomBarAd.isFakeDragging()) {
                            viewPagerBottomBarAd.beginFakeDrag();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        if (viewPagerBottomBarAd.isFakeDragging()) {
                            viewPagerBottomBarAd.endFakeDrag();
                        }
                    }
                });
                valueAnimator.setInterpolator(valueAnimator.getInterpolator());
                valueAnimator.setDuration(750);
                valueAnimator.start();
            }

            // Reposts itself on the same handler, so a new cycle starts 3 seconds after the
            // animation was launched, not after it finishes.
            handler.postDelayed(this, 3000);
        }
    };
    private int refreshCount;

    /**
     * Registers the allowed template ids and then inflates and binds the layout; the layout must
     * be inflated before any bound field is read.
     */
    public CustomMintegralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        templateIds.add(templateIdA);
        templateIds.add(templateIdB);
        templateIds.add(templateIdC);
        templateIds.add(templateIdD);
        initView();
    }

    /**
     * Returns early, releasing nothing, when the card has no bottom-bar metadata. Otherwise it
     * destroys every Google ad object held, releases the native handler and banner view, and
     * resets the load flags so the next bind can load again.
     */
    public void releaseAds() {

        if (card == null || card.getBottomBarDfp() == null) {
            return;
        }

        if (publisherAdView != null) {
            publisherAdView.destroy();
        }
        publisherAdView = null;

        if (nativeAdWrapper != null && nativeAdWrapper.getCustomFormatAd() != null) {
            nativeAdWrapper.getCustomFormatAd().destroy();
        }
        if (nativeAdWrapper != null && nativeAdWrapper.getFallbackAd() != null) {
            nativeAdWrapper.getFallbackAd().destroy();
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (nativeHandler != null) {
            nativeHandler.release();
        }
        if (bannerView != null) {
            bannerView.release();
        }
        nativeAd = null;
        nativeAdLoader = null;
        nativeAdWrapper = null;
        adLoaded = false;
        adRequested = false;
        adShown = false;
    }

    /**
     * Picks the card metadata's ad unit when it is non-empty and falls back to the app setting
     * otherwise. The result can still be null or empty when the setting is too.
     */
    public static String resolveAdUnit(GenericCard card) {
        String adUnit = null;

        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta adThreshold = null;
            if (card != null && card.getBottomBarDfp() != null) {
                adThreshold = card.getBottomBarDfp();
            }

            if (null != adThreshold && null != adThreshold.getAdUnit() && !adThreshold.getAdUnit().isEmpty()) {
                adUnit = adThreshold.getAdUnit();
            }
        }

        if (TextUtils.isEmpty(adUnit)) {
            adUnit = MainApplication.getSettings().getBottomBarAdUnit();
        }

        return adUnit;
    }

    /**
     * Returns the card's configured size list, or null when the card or its metadata is missing or
     * the list is empty; any exception is logged and yields null.
     */
    public static List<AdSizeObj> getAdSizeObjects(GenericCard card) {
        try {
            if (card == null || card.getBottomBarDfp() == null) {
                return null;
            }
            List<AdSizeObj> adSizeObjList = null;

            if (!AppUtils.isCollectionEmpty(card.getBottomBarDfp().getSize())) {
                adSizeObjList = card.getBottomBarDfp().getSize();
            }
            return adSizeObjList;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }

    /**
     * Converts the screen width from pixels to dp, e.g. 1080 px / 2.75 density = 392.7, truncated
     * to 392; with margin type 0 it subtracts 8, giving 384. maxHeight defaults to 150 when the
     * card gives none. Needs the context to be an Activity.
     */
    private AdSize getInlineAdaptiveAdSize(Integer maxHeight) {
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        if (MainApplication.getSettings().getBottomBarMarginType() == 0) {
            adWidth = adWidth - 8;
        }
        if (maxHeight == null) {
            maxHeight = 150;
        }
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, maxHeight);
    }

    // Negative values are the special width/height codes accepted besides plain sizes
    private boolean isValidAdSize(int width, int height) {
        // Examples: (320, 50) passes, (0, 50) fails on width, and (-2, 50) fails because -2 is
        // accepted only as a height.
        return ((width > 0 || width == -1 || width == -3)
                && (height > 0 || height == -2 || height == -4));
    }

    /**
     * Releases held ads and decrements refreshCount, then marks the view loaded so later binds do
     * not retry. It pulls an ad from the shared pool only when the card has no bottom-bar
     * metadata; with metadata it only resolves the ad unit.
     */
    private void onLoadFailed() {
        releaseAds();
        refreshCount--;
        adLoaded = true;
        if (card == null || card.getBottomBarDfp() == null) {
            loadAd();
            return;
        }

        String adUnit = resolveAdUnit(card);

        if (TextUtils.isEmpty(adUnit)) {
            return;
        }
    }

    /**
     * Builds a Google ad request whose custom targeting carries user location, tenant, region,
     * device group, district and app id from settings, plus fixed app version values.
     */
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

    /**
     * Collects sizes in a set, so duplicates collapse: an inline adaptive size, an anchored
     * adaptive size and each valid configured size, each only when the card's metadata asks for
     * it. It falls back to a standard banner when nothing qualifies, so the array is never empty.
     */
    private AdSize[] getAdSizes() {
        Set<AdSize> adSizeSet = new HashSet<>();

        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta adThreshold = card.getBottomBarDfp();

            if (adThreshold.shouldShowInlineAdaptiveBanner()) {
                adSizeSet.add(getInlineAdaptiveAdSize(card.getBottomBarDfp().getBottomBarInlineAdaptiveBannerMaxHeight()));
            }

            if (adThreshold.shouldShowAnchoredAdaptiveBanner()) {
                adSizeSet.add(getAnchoredAdaptiveBannerAdSize());
            }

            if (!AppUtils.isCollectionEmpty(getAdSizeObjects(card))) {
                for (AdSizeObj size : getAdSizeObjects(card)) {
                    int width = size.getAdWidth();
                    int height = size.getAdHeight();
                    if (isValidAdSize(width, height)) {
                        adSizeSet.add(new AdSize(width, height));
                    }
                }
            }
        }

        if (adSizeSet.size() <= 0) {
            adSizeSet.add(AdSize.BANNER);
        }

        return adSizeSet.toArray(new AdSize[adSizeSet.size()]);
    }

    /**
     * Without card metadata it returns the type that loadAd recorded from the pulled ad item.
     * Otherwise it uses the metadata's type, falling back to the app setting when that is empty.
     */
    private String getAdType() {
        if (card == null || card.getBottomBarDfp() == null) {
            return adType;
        }

        String tempAdType = null;
        if (card != null && card.getBottomBarDfp() != null) {
            BottomBarDfpForCardMeta adThreshold = card.getBottomBarDfp();

            if (null != adThreshold && null != adThreshold.getAdType() && !adThreshold.getAdType().isEmpty()) {
                tempAdType = adThreshold.getAdType();
            }
        }

        if (TextUtils.isEmpty(tempAdType)) {
            tempAdType = MainApplication.getSettings().getBottomBarAdType();
        }

        return tempAdType;
    }

    /**
     * Uses the same dp width calculation and margin-type adjustment as the inline size, then asks
     * the ads library for an anchored banner size for the current orientation.
     */
    private AdSize getAnchoredAdaptiveBannerAdSize() {
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        if (MainApplication.getSettings().getBottomBarMarginType() == 0) {
            adWidth = adWidth - 8;
        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * Prefers the custom-format ad over the fallback ad; it forwards the click as an "Image" asset
     * click and logs it with the wrapper's campaign as a string.
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAdWrapper != null && nativeAdWrapper.getCustomFormatAd() != null) {
                    nativeAdWrapper.getCustomFormatAd().performClick("Image");
                    String campaign = StringUtils.toStringOrNull(nativeAdWrapper.getCampaign());
                    CustomMintegralView.this.reportClick(campaign);
                } else if (nativeAdWrapper != null && nativeAdWrapper.getFallbackAd() != null) {
                    nativeAdWrapper.getFallbackAd().performClick("Image");
                    String campaign = StringUtils.toStringOrNull(nativeAdWrapper.getCampaign());
                    CustomMintegralView.this.reportClick(campaign);
                }
            }
        };
    }

    /**
     * Takes the next ad for this position from the ad manager when it exists, otherwise from the
     * player helper. With no ad available the card container is hidden and nothing else changes.
     */
    private void loadAd() {
        if (MainApplication.getInstance().getAdManager() != null) {
            adWrapper = MainApplication.getInstance().getAdManager().acquireAd(position);
        } else {
            adWrapper = MainApplication.getInstance().getPlayerHelper().pollAd(position);
        }

        if (adWrapper == null) {
            cardContainer.setVisibility(GONE);
            return;
        }

        cardContainer.setVisibility(VISIBLE);

        adType = adWrapper.getCard().getType();

        // A COMBINED item carries its real format in its title, so the title replaces the type
        // before dispatch. Types other than BANNER and UNIFIED leave the container visible but
        // show nothing.
        if (adType.equalsIgnoreCase("COMBINED")) {
            adType = adWrapper.getTitle();
        }

        if ("BANNER".equalsIgnoreCase(adType)) {
            showBannerAd(adWrapper);
        } else if ("UNIFIED".equalsIgnoreCase(adType)) {
            showUnifiedAd(adWrapper);
        }
    }

    private void showBannerAd(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        // The cast assumes any item typed BANNER is a BannerAdItem; a mismatch throws
        // ClassCastException.
        BannerAdItem bannerAdItem = (BannerAdItem) adItem;
        MBBannerView manager = bannerAdItem.getBannerView();
        bannerView = manager;
        // Detaching the banner from any previous parent first is required, because Android throws
        // when a view that already has a parent is added to another container.
        removeBannerView(bannerView);
        publisherAdViewContainer.removeAllViews();
        publisherAdViewContainer.addView(bannerView);
        showAdViews();
    }

    /**
     * Binds only the first campaign: the choice badge and media view get it, and the container and
     * title are registered with the native handler for clicks and tracking. An empty campaign list
     * still reaches showAdViews.
     */
    private void showUnifiedAd(AdItem adItem) {
        NativeHandlerAdItem nativeHandlerAdItem = (NativeHandlerAdItem) adItem;
        List<Campaign> campaigns = nativeHandlerAdItem.getCampaigns();
        nativeHandler = nativeHandlerAdItem.getNativeHandler();

        if (campaigns != null && !campaigns.isEmpty()) {
            Campaign campaign = campaigns.get(0);
            campaign.getVideoLength();

            mbAdChoice.setCampaign(campaign);
            mbMediaView.setNativeAd(campaign);

            // This extra registration of the container alone happens only when the campaign has an
            // image URL; the combined registration below runs in either case.
            if (!TextUtils.isEmpty(campaign.getImageUrl())) {
                nativeHandler.registerView(mintegralUnifiedContainer, campaign);
            }

            tvTitle.setText(campaign.getAppName());

            ArrayList<View> allViewGroup = new ArrayList<>();
            allViewGroup.add(mintegralUnifiedContainer);
            allViewGroup.add(tvTitle);
            nativeHandler.registerView(mintegralUnifiedContainer, allViewGroup, campaign);
        }
        showAdViews();
    }

    /**
     * Marks the ad as loaded, requested and shown, then shows only the container that matches the
     * resolved type and hides the web view. It posts this position on the default EventBus so
     * subscribers learn an ad is displayed here.
     */
    private void showAdViews() {
        onBeforeLoad();

        adLoaded = true;
        adRequested = true;
        adShown = true;

        String adType = getAdType();
        publisherAdViewContainer.setVisibility("BANNER".equalsIgnoreCase(adType) ? VISIBLE : GONE);
        mintegralUnifiedContainer.setVisibility("UNIFIED".equalsIgnoreCase(adType) ? VISIBLE : GONE);
        customCardWebView.setVisibility(GONE);

        EventBus.getDefault().post(new PositionHolder(position));
    }

    /**
     * attachToRoot is true, so the layout becomes this view's child, and ButterKnife.bind must
     * follow the inflate call or the lookups find no views.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_mintegral_view, this, true);
        ButterKnife.bind(this);
        adLoaded = false;
        adRequested = false;
        adShown = false;
        nativeAdWrapper = null;
        refreshCount = 1;
        impressionPending = false;
    }

    /**
     * Reports the pending impression once. With card metadata, the first matching holder wins:
     * custom-format ad, fallback ad, native loader, then the publisher banner, which is also
     * paused. Otherwise a pulled ad is passed to the ad manager or cache store. With nothing to
     * report, a miss is logged when that logging is enabled.
     */
    public void onDetached() {
        String advertiserId = "";
        if (card != null && card.getBottomBarDfp() != null) {
            // Recording the impression directly on the custom-format ad is what counts it with the
            // ads library; the analytics call below only logs it.
            if (nativeAdWrapper != null && nativeAdWrapper.getCustomFormatAd() != null && impressionPending) {
                nativeAdWrapper.getCustomFormatAd().recordImpression();
                nativeAdWrapper.setEnabled(true);
                advertiserId = StringUtils.toStringOrNull(nativeAdWrapper.getCampaign());

                reportImpression(advertiserId);
            } else if (nativeAdWrapper != null && nativeAdWrapper.getFallbackAd() != null && impressionPending) {
                nativeAdWrapper.getFallbackAd().recordImpression();
                nativeAdWrapper.setEnabled(true);
                advertiserId = StringUtils.toStringOrNull(nativeAdWrapper.getCampaign());

                reportImpression(advertiserId);
            } else if (nativeAdLoader != null && impressionPending) {
                reportImpression("UNIFIED");
            } else if (publisherAdView != null) {
                publisherAdView.pause();
                // A paused banner is reported only when it was actually shown during this bind and
                // a resume has happened since the last detach.
                if (adShown && impressionPending) {
                    reportImpression("BANNER");
                }
            } else {
                if (MainApplication.getSettings().isAdMissLoggingEnabled()) {
                    AnalyticsLogger.logBottomBarAdNotShown(resolveAdUnit(card), card != null ? card.getId() : advertiserId, position, getAdType());
                }
            }
        } else if (impressionPending && adWrapper != null) {
            if (MainApplication.getInstance().getAdManager() != null) {
                MainApplication.getInstance().getAdManager().onAdShown(adWrapper, card.getId(), position);
            } else {
                MainApplication.getInstance().getCacheStore().onAdShown(adWrapper, card.getId(), position);
            }
        } else {
            if (MainApplication.getSettings().isAdMissLoggingEnabled()) {
                AnalyticsLogger.logBottomBarAdNotShown(resolveAdUnit(card), card != null ? card.getId() : advertiserId, position, getAdType());
            }
        }
        // Cleared in every branch so a second detach without a new onResume reports nothing.
        impressionPending = false;
    }

    /**
     * Disabling always turns auto-fit off; enabling calls setAutoFit(true) only on views that are
     * not already auto-fitting.
     */
    public void setDefaultAdTextViewAutoFit(boolean setAutoFit) {
        if (!setAutoFit) {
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
     * Must run before onDetached for an impression to count, since it is the only place that sets
     * impressionPending.
     */
    public void onResume() {
        impressionPending = true;
        if (null != publisherAdView) {
            publisherAdView.resume();
        }
    }

    /**
     * Pulls an ad only if none has been taken yet and the card has no bottom-bar metadata, so
     * calling it repeatedly does not take extra ads from the pool.
     */
    public void refreshIfNeeded() {
        if (adWrapper == null && (card == null || card.getBottomBarDfp() == null)) {
            loadAd();
        }
    }

    /**
     * Reuses this view for a new card and position. adShown is reset on every bind, and the load
     * flags only when the card id differs; the id comparison needs a non-null id on the incoming
     * card.
     */
    public void bind(Context context, GenericCard card, int position, final View cardView, Bundle extras) {
        this.position = position;
        this.extras = extras;
        adShown = false;

        if (card != null && this.card != null && !card.getId().equalsIgnoreCase(this.card.getId())) {
            adLoaded = false;
            adRequested = false;
        }
        this.card = card;

        // shouldShowCard returns false only for an ad-type card while bottom-bar ads are enabled,
        // so every other card leaves this method here without loading an ad.
        if (shouldShowCard(card)) {
            return;
        }

        if (!adLoaded) {
            onAfterBind();
            onLoadFailed();
        }
    }

    private void onAfterBind() {

    }

    private void onBeforeLoad() {

    }

    /**
     * Returns true for a null card, a non-ad card, or when bottom-bar ads are disabled; the
     * bottom-bar type is matched case-insensitively against "AD".
     */
    public static boolean shouldShowCard(GenericCard card) {
        boolean shouldShow = true;

        if (card == null) {
            return shouldShow;
        }

        boolean isAdCard = "AD".equalsIgnoreCase(card.getBottomBarType());
        if (MainApplication.getSettings().isBottomBarAdEnabled() && isAdCard) {
            return false;
        }

        return shouldShow;
    }

    /**
     * Keeps only non-empty template ids from the card's metadata that appear in templateIds; an
     * exception is logged and the ids gathered so far are returned.
     */
    private Set<String> getTemplates() {
        Set<String> templateIds = new HashSet<>();
        try {
            if (card != null && card.getBottomBarDfp() != null && !AppUtils.isCollectionEmpty(card.getBottomBarDfp().getTemplates())) {
                for (String template : card.getBottomBarDfp().getTemplates()) {
                    if (!TextUtils.isEmpty(template) && isKnownTemplate(template)) {
                        templateIds.add(template);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return templateIds;
    }

    private boolean isKnownTemplate(String templateId) {
        return templateIds.contains(templateId);
    }

    /**
     * A null handler becomes DEFAULT, the only mode that lets the web view open multiple windows;
     * the other three turn that off.
     */
    private void setLinkHandler(WebviewLinkHandler linkHandler) {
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
            default:
                break;
        }
    }

    /**
     * Empties the container first, so a banner already inside it needs no separate removal; a
     * banner held by any other parent is then detached.
     */
    private void removeBannerView(MBBannerView bannerView) {
        publisherAdViewContainer.removeAllViews();
        if (bannerView == null || bannerView.getParent() == null) {
            return;
        }
        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
    }

    /**
     * Logs with an empty card id when no card is bound; the ad unit and type use the same
     * fallbacks as loading.
     */
    private void reportClick(String campaign) {
        AnalyticsLogger.logBottomBarAdClick(campaign, resolveAdUnit(card), card != null ? card.getId() : "", position, getAdType());
    }

    /**
     * Sends a null first argument and the caller's advertiser id or format label, along with the
     * resolved ad unit, card id, position and type.
     */
    private void reportImpression(String advertiserId) {
        AnalyticsLogger.logBottomBarAdShown(null, advertiserId, resolveAdUnit(card), card != null ? card.getId() : "", position, getAdType());
    }
}
