/*
 * Holds one ad-slot configuration parsed from JSON and turns it into live ad requests for several
 * ad networks. The `templates` set, filtered against `VALID_TEMPLATES` in `setDefaults`, decides
 * which custom native formats the Google `AdLoader` registers. `getAdSizes` decides the banner
 * sizes offered to Google and PubMatic. Each `request*` method builds a network-specific view or
 * loader, attaches a listener that forwards results or failures to the caller's loader object, and
 * only then starts the load. Most Google and Dorvador requests carry the same set of targeting
 * keys read from `MainApplication.getSettings()`. The Amazon paths ask for a bid first and make
 * the Google request from its callback.
 */
package com.daltavex.video_public.models;

import ai.pelvovik.GError;
import ai.pelvovik.banner.AdView;
import ai.pelvovik.banner.BannerAdListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dorvador.sdk.mediation.DorvaDorAdLoader;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.daltavex.video_public.ads.models.AdSizeObj;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.reflect.TypeToken;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeListener;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.GAMNativeBannerEventHandler;

import ads.AdManagerLoader;
import ads.MintegralAdRequest;
import ads.DorvadorLoader;
import ads.BannerAdLoader;
import ads.PubmaticAdLoader2;
import com.google.gson.annotations.SerializedName;
import app.media.AppLogger;
import mediation.AdBase;
import mediation.AdListener3;
import mediation.AdLoadListenerAdapter;
import mediation.AdRequest2;
import mediation.BannerAd;
import mediation.GoogleNativeAd;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Slot whose placement id, unit id, sizes and Amazon settings come from `AdConfig2`; this class
 * adds the template set and the per-network request code.
 */
public class DfpAdSlot extends AdConfig2 {

    private static final String TAG = "AdSlotDfp";

    public static final String TEMPLATE_IMAGE_AD = "11951815";

    public static final String TEMPLATE_CUSTOM_CARD = "11951509";

    public static final String TEMPLATE_AD_TAG = "12277192";

    public static final String TEMPLATE_SCRIPT_AD_TAG = "12277195";

    public static final String TEMPLATE_GIF_AD = "11758771";

    public static final String TEMPLATE_VIDEO_AD = "11745512";

    public static final String TEMPLATE_FULLSCREEN_VIDEO = "12015730";

    public static final String TEMPLATE_TWO_IN_ONE_VIDEO = "12026174";

    public static final String TEMPLATE_FULLSCREEN_VIDEO_AD = "11801067";

    public static final String TEMPLATE_DFP_THEATRE = "12276895";

    public static final String TEMPLATE_DFP_TWO_IN_ONE_VIDEO_AD_TAG = "12330957";

    /**
     * Only eight of the eleven template constants are added here, so the GIF, video-ad and
     * fullscreen-video-ad ids are dropped by `setDefaults` and never registered as custom formats.
     */
    public static final Set<String> VALID_TEMPLATES = new HashSet<>();

    static {
        VALID_TEMPLATES.add(TEMPLATE_IMAGE_AD);
        VALID_TEMPLATES.add(TEMPLATE_CUSTOM_CARD);
        VALID_TEMPLATES.add(TEMPLATE_AD_TAG);
        VALID_TEMPLATES.add(TEMPLATE_SCRIPT_AD_TAG);
        VALID_TEMPLATES.add(TEMPLATE_FULLSCREEN_VIDEO);
        VALID_TEMPLATES.add(TEMPLATE_TWO_IN_ONE_VIDEO);
        VALID_TEMPLATES.add(TEMPLATE_DFP_THEATRE);
        VALID_TEMPLATES.add(TEMPLATE_DFP_TWO_IN_ONE_VIDEO_AD_TAG);
    }

    /**
     * Custom native format ids for this slot; read from the JSON key "templates", narrowed to
     * `VALID_TEMPLATES` in `setDefaults`, and iterated in `getAdLoader`.
     */
    @SerializedName("templates")
    Set<String> templates;

    /**
     * Returns null for empty input and when parsing or `getValid` throws; the exception is logged
     * instead of being rethrown.
     */
    public static List<DfpAdSlot> fromJson(String json){
        try{
            if(TextUtils.isEmpty(json))
                return null;
            // The anonymous `TypeToken` subclass keeps the generic `List<DfpAdSlot>` type, so Gson
            // builds `DfpAdSlot` elements rather than untyped maps.
            return getValid(MainApplication.getInstance().getGson().fromJson(json, new TypeToken<List<DfpAdSlot>>() {}.getType()));

        } catch (IncompatibleClassChangeError | Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }

    /**
     * Collects the sizes offered for a Google banner or PubMatic event handler, and never returns
     * an empty array. Example: with adaptive banners off and configured sizes 300x250, 0x50 and
     * 320x50, the result holds 300x250 and 320x50. The 0x50 entry fails `isValidSize`.
     */
    private AdSize[] getAdSizes() {
        Set<AdSize> sizes = new HashSet<>();
        List<AdSizeObj> adSizes = getSize();
        // When enabled, the adaptive size based on the screen width is offered next to the fixed
        // sizes.
        if(shouldShowAdaptiveBanner()){
            sizes.add(getInlineAdaptiveBannerAdSize());
        }
        // A null or empty size list skips the loop, which leaves only the adaptive size or the
        // default added below.
        if(!AppUtils.isCollectionEmpty(adSizes))
            for(AdSizeObj adSize : adSizes){
                int width = adSize.getAdWidth();
                int height = adSize.getAdHeight();
                if(isValidSize(width, height)){
                    sizes.add(new AdSize(width, height));
                }
            }
        // With no valid size and no adaptive size, the set falls back to
        // `AdSize.MEDIUM_RECTANGLE`, so the view is never given an empty size array.
        if(sizes.size() <= 0){
            sizes.add(AdSize.MEDIUM_RECTANGLE);
        }
        // The sizes come from a `HashSet`, so the array order is not the configured order.
        return sizes.toArray(new AdSize[sizes.size()]);
    }

    /**
     * Both dimensions must be strictly positive; a zero or negative width or height rejects the
     * entry.
     */
    private boolean isValidSize(int width, int height) {
        if(width > 0 && height > 0){
            return true;
        }
        return false;
    }

    /**
     * Builds the inline adaptive size from the current screen width in the current orientation.
     */
    private AdSize getInlineAdaptiveBannerAdSize() {

        // Use the screen width in dp as the ad width.
        DisplayMetrics displayMetrics = MainApplication.getInstance().getResources().getDisplayMetrics();
        // Pixels are divided by density and truncated to whole dp. For example, 1080 px at density
        // 2.625 gives 411.43, which becomes 411.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(MainApplication.getInstance(), adWidth);
    }

    /**
     * Returns the filtered set once `setDefaults` has run; before that it holds the raw
     * deserialized value, which may be null.
     */
    public Set<String> getTemplates() {
        return templates;
    }

    /**
     * A settings value from 1 to 4 passes through; 0, negatives and anything from 5 up become 1.
     * For example, 3 stays 3 and 7 becomes 1.
     */
    private int getNativeMediaAspectRatio(){
        return (MainApplication.getSettings().getMediaAspectRatio() > 0 && MainApplication.getSettings().getMediaAspectRatio() < 5) ? MainApplication.getSettings().getMediaAspectRatio() : 1;
    }

    /**
     * Always returns a new set. An empty input gives an empty set, and ids not in
     * `VALID_TEMPLATES` are dropped.
     */
    private static Set<String> getValidTemplates(Set<String> templates){
        Set<String> result = new HashSet<>();
        if(!AppUtils.isCollectionEmpty(templates)){
            for(String template : templates){
                if(isValidTemplate(template))
                    result.add(template);
            }
        }
        return result;
    }

    private static boolean isValidTemplate(String template){
        return VALID_TEMPLATES.contains(template);
    }

    /**
     * `super.setDefaults` runs first, then the templates are replaced by their valid subset.
     */
    @Override
    public void setDefaults() {
        super.setDefaults();
        // After this line `templates` is a fresh set, so `getAdLoader` only sees ids from
        // `VALID_TEMPLATES`.
        this.templates = getValidTemplates(templates);
    }

    /**
     * Returns null when `getValid` leaves nothing to write or when serialization throws. Otherwise
     * it returns Gson's JSON for the remaining slots.
     */
    public static String toJson(List<DfpAdSlot> dfpAdSlots){
        try {
            dfpAdSlots = getValid(dfpAdSlots);
            if (AppUtils.isCollectionEmpty(dfpAdSlots)) {
                return null;
            }
            return MainApplication.getInstance().getGson().toJson(dfpAdSlots);
        } catch (IncompatibleClassChangeError | Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }

    /**
     * Loads Google native, custom-format and optionally Ad Manager banner ads through one
     * `AdLoader`, reporting to `adManagerLoader`.
     */
    @Override
    public void requestAd(Context activity, AdManagerLoader adManagerLoader, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled, boolean adManagerViewNeeded) {
        AdLoader adLoader = getAdLoader(activity, adManagerLoader, videoAdsStartMuted, dfpCustomCardDisabled, adManagerViewNeeded);
        // Each custom targeting value is read from settings at request time, so a settings change
        // applies from the next request onward.
        adLoader.loadAd(new AdManagerAdRequest.Builder()
                .addCustomTargeting("location", MainApplication.getSettings().getLocation())
                .addCustomTargeting("version", Integer.toString(728))
                .addCustomTargeting("version_name", "2.62.8")
                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId())
                .build());
    }

    /**
     * The Amazon size defaults to 300x250 when no Amazon size is configured. That same size is
     * also used for the Google banner on success.
     */
    @Override
    public void requestAmazonAd(Context activity, AdManagerLoader adManagerLoader, AdManagerAdView adView, String slotType, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled) {
        // Request an Amazon bid first; the GAM request is made once it answers.
        DTBAdRequest loader = new DTBAdRequest();
        int width = getAmazonAdSize() != null ? getAmazonAdSize().getAdWidth() : 300;
        int height = getAmazonAdSize() != null ? getAmazonAdSize().getAdHeight() : 250;
        // `finalSize` is captured by the callback so that the Google banner asks for exactly the
        // size the Amazon bid was made for, not the sizes from `getAdSizes`.
        AdSize finalSize = new AdSize(width, height);
        loader.setSizes(new DTBAdSize(width, height, getAmazonSlotId()));

        // Everything after the bid happens inside these callbacks, so this method returns before
        // any Google request is made.
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // Fall back to a plain GAM request without Amazon bids.
                Log.e("AdError", "Oops banner ad load has failed: "+adError.getMessage());
                // The fallback depends on `slotType`, compared case-insensitively. "BANNER"
                // requests a banner on a newly created `AdManagerAdView`, not the passed `adView`.
                // "NATIVE" or "UNIFIED" requests a loader without the Ad Manager view format. Any
                // other value, including null, requests a loader with it.
                if("BANNER".equalsIgnoreCase(slotType))
                    requestAd(adManagerLoader, new AdManagerAdView(MainApplication.getInstance()));
                else if("NATIVE".equalsIgnoreCase(slotType) || "UNIFIED".equalsIgnoreCase(slotType)){
                    requestAd(activity, adManagerLoader, videoAdsStartMuted, dfpCustomCardDisabled, false);
                }else
                    requestAd(activity, adManagerLoader, videoAdsStartMuted, dfpCustomCardDisabled, true);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                // Pass the Amazon bid data and the targeting to the GAM request.
                AdManagerAdRequest adRequest =
                        DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse)
                                .addCustomTargeting("location", MainApplication.getSettings().getLocation())
                                .addCustomTargeting("version", Integer.toString(728))
                                .addCustomTargeting("version_name", "2.62.8")
                                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId())
                        .build();

                // The passed `adView` is configured only on success, and its listener routes the
                // result to `adManagerLoader`.
                adView.setAdUnitId(getPlacementId());
                adView.setAdSizes(finalSize);
                adView.setAdListener(new AdManagerLoader.BannerAdListener2(adManagerLoader, adView));
                adView.loadAd(adRequest);
            }
        });
    }

    /**
     * Same Amazon-first flow as the `AdManagerLoader` overload, with the fallback and the success
     * listener reporting to `feedAdLoader`.
     */
    @Override
    public void requestAmazonAd(Context activity, ads2.AdRequest2 feedAdLoader, AdManagerAdView adView, String slotType, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled) {
        // Request an Amazon bid first; the GAM request is made once it answers.
        DTBAdRequest loader = new DTBAdRequest();
        // Same default of 300x250 when no Amazon size is set.
        int width = getAmazonAdSize() != null ? getAmazonAdSize().getAdWidth() : 300;
        int height = getAmazonAdSize() != null ? getAmazonAdSize().getAdHeight() : 250;
        AdSize finalSize = new AdSize(width, height);
        loader.setSizes(new DTBAdSize(width, height, getAmazonSlotId()));

        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // Fall back to a plain GAM request without Amazon bids.
                Log.e("AdError", "Oops banner ad load has failed: "+adError.getMessage());
                // Same `slotType` fallback as the other overload. A banner fallback again uses a
                // newly created `AdManagerAdView`.
                if("BANNER".equalsIgnoreCase(slotType))
                    requestAd(feedAdLoader, new AdManagerAdView(MainApplication.getInstance()));
                else if("NATIVE".equalsIgnoreCase(slotType) || "UNIFIED".equalsIgnoreCase(slotType)){
                    requestAd(activity, feedAdLoader, videoAdsStartMuted, dfpCustomCardDisabled, false);
                }else
                    requestAd(activity, feedAdLoader, videoAdsStartMuted, dfpCustomCardDisabled, true);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                // Pass the Amazon bid data and the targeting to the GAM request.
                AdManagerAdRequest adRequest =
                        DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse)
                                .addCustomTargeting("location", MainApplication.getSettings().getLocation())
                                .addCustomTargeting("version", Integer.toString(728))
                                .addCustomTargeting("version_name", "2.62.8")
                                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId())
                        .build();

                adView.setAdUnitId(getPlacementId());
                adView.setAdSizes(finalSize);
                // The success path uses the passed `adView` with the single Amazon size.
                adView.setAdListener(new ads2.AdRequest2.BannerAdListener2(feedAdLoader, adView));
                adView.loadAd(adRequest);
            }
        });
    }

    /**
     * Size comes from the first configured entry, or 320x250 when the list is empty; `load` is
     * called only after the listener and the size are set.
     */
    @Override
    public void requestPelvovikBannerAd(Context activity, BannerAdLoader loader, AdManagerAdView adView) {
        // The Pelvovik view is built from the placement id, and results are reported through the
        // loader rather than the passed adView.
        AdView bannerAd = new AdView(activity, getPlacementId());
        bannerAd.setAdListener(new BannerAdListener() {
            @Override
            public void onBannerReady(String adId) {
                // `show()` returns the view to display. It may be null, and `loader.onViewReady`
                // receives it either way.
                View view = bannerAd.show();
                // An Android view can have only one parent, so it is detached from any previous
                // container before the loader adds it elsewhere.
                if(view != null && view.getParent() != null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                loader.onViewReady(view);
            }

            @Override
            public void onBannerLoadFailed(String adId, GError e) {
                Log.d("taggeemee", adId);
                // A failed load cancels the pending request on the loader; click and show events
                // are ignored.
                loader.cancelLoad();
            }

            @Override
            public void onBannerClick(String adId) {

            }

            @Override
            public void onBannerShowed(String adId) {

            }

            @Override
            public void onBannerShowFailed(String adId, GError e) {

            }
        });
        // Only the first size entry is used, even when several are configured.
        if(!AppUtils.isCollectionEmpty(getSize())){
            bannerAd.setAdSize(new ai.pelvovik.AdSize(getSize().get(0).getAdWidth(), getSize().get(0).getAdHeight()));
        }else
            bannerAd.setAdSize(new ai.pelvovik.AdSize(320, 250));

        bannerAd.load();
    }

    /**
     * Builds a Mintegral banner sized from the first configured entry, or 320x90 when none is set.
     * The listener is attached before `load`.
     */
    @Override
    public void requestMintegralBannerAd(Context activity, MintegralAdRequest mintegralAdRequest) {
        MBBannerView bannerView = new MBBannerView(activity);
        // The first entry must also be non-null to be used; otherwise the 320x90 fallback applies.
        if(!AppUtils.isCollectionEmpty(getSize()) && getSize().get(0) != null){
            // Layout params are converted to device pixels through `AppUtils.toDensityPixels`,
            // while `BannerSize` takes the raw configured numbers.
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.toDensityPixels(getSize().get(0).getAdWidth()), AppUtils.toDensityPixels(getSize().get(0).getAdHeight())));
            bannerView.init(new BannerSize(5, getSize().get(0).getAdWidth(), getSize().get(0).getAdHeight()), getPlacementId(), getUnitId());
        }else {
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.toDensityPixels(320), AppUtils.toDensityPixels(90)));
            bannerView.init(new BannerSize(1, 320, 90), getPlacementId(), getUnitId());
        }
        bannerView.setBannerAdListener(new com.mbridge.msdk.out.BannerAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String errorMsg) {
                // A failure only resets the request's loading state; nothing is retried here.
                mintegralAdRequest.resetLoading();
                Log.e(TAG, "on load failed"+ errorMsg);
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // On success the same `bannerView` instance is handed over for display.
                mintegralAdRequest.onBannerLoaded(bannerView);
                Log.i(TAG, "on load successed");
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                Log.i(TAG, "onLogImpression");
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                Log.i(TAG, "onAdClick");
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
                Log.i(TAG, "leave app");
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {
                Log.d(TAG, "showFullScreen");
            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {
                Log.d(TAG, "closeFullScreen");
            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                Log.i(TAG, "onCloseBanner");
            }
        });
        bannerView.load();
    }

    /**
     * Loads Mintegral native campaigns using the placement and unit ids. Results and errors go
     * back to `mintegralAdRequest`.
     */
    @Override
    public void requestMintegralNativeAd(Context activity, MintegralAdRequest mintegralAdRequest) {
        Map<String, Object> nativeAdProperties = MBNativeHandler.getNativeProperties(getPlacementId(), getUnitId());
        MBNativeHandler nativeHandler = new MBNativeHandler(nativeAdProperties, activity);
        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int i) {
                // The handler is passed along with the campaigns so that the receiver can work
                // with the same `MBNativeHandler` that loaded them.
                mintegralAdRequest.onNativeResult(campaigns, nativeHandler);
            }

            @Override
            public void onAdLoadError(String s) {
                // A load error resets the request's loading state; click, impression and frame
                // callbacks do nothing.
                mintegralAdRequest.resetLoading();
                Log.e(TAG, "onAdLoadError: "+s);
            }

            @Override
            public void onAdClick(Campaign campaign) {

            }

            @Override
            public void onLoggingImpression(int i) {

            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }
        });
        nativeHandler.load();
    }

    /**
     * Runs a PubMatic OpenWrap banner whose primary ad server is the Google event handler. That
     * handler is built with the sizes from `getAdSizes`.
     */
    @Override
    public void requestPubmaticBannerAd(Context activity, PubmaticAdLoader2 loader, AdManagerAdView adView) {
        // Registering Primary Ad Sever i.e DFP eventhandler
        DFPBannerEventHandler dfpBannerEventHandler = new DFPBannerEventHandler(activity,
                getPlacementId(),
                getAdSizes());


        // Instantiate the banner ad view with OpenWrap Ad Request
        POBBannerView pobBannerView = new POBBannerView(activity,
                "YOUR_PUBMATIC_PUB_ID",
                17850,
                getPlacementId(),
                dfpBannerEventHandler);

        // Turn off automatic refresh of the banner.
        pobBannerView.pauseAutoRefresh();
        // Set the listner to get the collbacks for the ad
        pobBannerView.setListener(new POBBannerView.POBBannerViewListener() {

            // Each callback in this listener logs under its own local tag,
            // "POBBannerViewListener", instead of the class `TAG`.
            @Override
            public void onAdReceived(@NonNull POBBannerView pobBannerView) {
                String TAG = "POBBannerViewListener";
                Log.d(TAG, "Ad Received");
                // Detaches the view from any earlier parent before the loader places it, because
                // an Android view cannot have two parents.
                if (pobBannerView != null && pobBannerView.getParent() != null) {
                    ((ViewGroup) pobBannerView.getParent()).removeView(pobBannerView);
                }
                loader.loadBanner(pobBannerView);
            }

            @Override
            public void onAdFailed(@NonNull POBBannerView pobBannerView, @NonNull POBError pobError) {
                String TAG = "POBBannerViewListener";
                Log.e(TAG, "onAdFailed");
                // Failure cancels the loader; the other callbacks below only log.
                loader.cancel();
            }

            @Override
            public void onAppLeaving(@NonNull POBBannerView pobBannerView) {
                String TAG = "POBBannerViewListener";
                Log.d(TAG, "App Leaving");
            }

            @Override
            public void onAdImpression(@NonNull POBBannerView pobBannerView) {
                String TAG = "POBBannerViewListener";
                Log.d(TAG, "Ad Impression");
            }

            @Override
            public void onAdClicked(@NonNull POBBannerView pobBannerView) {
                String TAG = "POBBannerViewListener";
                Log.d(TAG, "Ad Clicked");
            }

            @Override
            public void onAdOpened(@NonNull POBBannerView pobBannerView) {
                String TAG = "POBBannerViewListener";
                Log.d(TAG, "Ad Opened");
            }

            @Override
            public void onAdClosed(@NonNull POBBannerView pobBannerView) {
                String TAG = "POBBannerViewListener";
                Log.d(TAG, "Ad Closed");
            }
        });

        // The load starts after the listener is set, so no callback can fire before a listener is
        // registered.
        pobBannerView.loadAd();
    }

    /**
     * One OpenWrap request can end either as a Google native ad or as a banner view. Each outcome
     * goes to its own loader method.
     */
    @Override
    public void requestPubmaticCombinedAd(Context activity, PubmaticAdLoader2 loader) {
        // Instantiate the GAM native banner event handler

        GAMNativeBannerEventHandler gamNativeBannerEventHandler = new GAMNativeBannerEventHandler(activity,
                getPlacementId(),
                getAdSizes());

        // Native results arrive through the event handler, not through the banner view listener.
        gamNativeBannerEventHandler.configureNativeAd(new GAMNativeBannerEventHandler.NativeAdListener() {
            @Override
            public void onAdReceived(@NonNull NativeAd gamNativeAd) {
                loader.loadNative(gamNativeAd);
            }
        });

        // Create the banner view that runs the OpenWrap request
        POBBannerView pobBannerView = new POBBannerView(activity,
                "YOUR_PUBMATIC_PUB_ID",
                17850,
                getPlacementId(),
                gamNativeBannerEventHandler);

        // Turn off automatic refresh of the banner.
        pobBannerView.pauseAutoRefresh();
        // Set the listner to get the collbacks for the ad
        pobBannerView.setListener(new POBBannerView.POBBannerViewListener() {

            // A banner result is detached from any previous parent and then handed to
            // `loader.loadBanner`.
            @Override
            public void onAdReceived(@NonNull POBBannerView pobBannerView) {
                if(pobBannerView!=null && pobBannerView.getParent()!=null){
                    ((ViewGroup)pobBannerView.getParent()).removeView(pobBannerView);
                }
                loader.loadBanner(pobBannerView);
            }

            @Override
            public void onAdFailed(@NonNull POBBannerView pobBannerView, @NonNull POBError pobError) {
                String TAG = "AdSlotDfp";
                Log.e(TAG, "onAdFailed");
                // A failure cancels the loader under the class-level tag value.
                loader.cancel();
            }

        });
        pobBannerView.loadAd();
    }


    /**
     * Native-only PubMatic request whose event handler is built with the fixed `AdSize.BANNER`
     * size instead of `getAdSizes`.
     */
    @Override
    public void requestPubmaticNativeAd(Context context, PubmaticAdLoader2 loader, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled) {
        // Instantiate the GAM native banner event handler

        GAMNativeBannerEventHandler gamNativeBannerEventHandler = new GAMNativeBannerEventHandler(context,
                getPlacementId(),
                AdSize.BANNER);
        // Set the listner to get the collbacks for the ad

        gamNativeBannerEventHandler.configureNativeAd(new GAMNativeBannerEventHandler.NativeAdListener() {
            // Only this native callback reports to `loader`; no listener is set on `pobBannerView`
            // in this method.
            @Override
            public void onAdReceived(@NonNull NativeAd gamNativeAd) {
                loader.loadNative(gamNativeAd);
            }
        });

        // Create the banner view that runs the OpenWrap request
        POBBannerView pobBannerView = new POBBannerView(context,
                "YOUR_PUBMATIC_PUB_ID",
                17850,
                getPlacementId(),
                gamNativeBannerEventHandler);

        // Turn off automatic refresh of the banner.
        pobBannerView.pauseAutoRefresh();
        // Auto refresh is paused before loading, as in the other PubMatic paths.
        pobBannerView.loadAd();
    }

    /**
     * Loads a Dorvador ad that may come back as a banner, a native ad or a custom-format native
     * ad. Each kind goes to a different loader method.
     */
    @Override
    public void requestDorvadorCombinedAd(Context context, DorvadorLoader loader, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled) {
        AdRequest2.AdRequestBuilder adRequestBuilder = AdRequest2.Factory.createBuilder(context, getPlacementId());
        // These extras repeat the GAM custom targeting keys, so Dorvador requests carry the same
        // location, version and tenant values.
        adRequestBuilder.putExtra("location", MainApplication.getSettings().getLocation())
                .putExtra("version", Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id", MainApplication.getSettings().getAppId());

        // The events listener routes results and the ad listener ignores clicks and impressions.
        // `build().loadAd` starts the request only after both are attached.
        DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
            @Override
            public void onBannerAdLoaded(@NonNull BannerAd bannerAd) {
                // A `BannerAd` result goes to `loader.loadInterstitial`, and then the adapter's
                // own handling runs through `super`.
                loader.loadInterstitial(bannerAd);
                super.onBannerAdLoaded(bannerAd);
            }

            @Override
            public void onNativeAdLoaded(@NonNull AdBase nativeAd) {
                // A native `AdBase` result goes to `loader.loadBanner`.
                loader.loadBanner(nativeAd);
                super.onNativeAdLoaded(nativeAd);
            }

            @Override
            public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd googleNativeAd) {
                // A custom-format `GoogleNativeAd` goes to `loader.loadNative`.
                loader.loadNative(googleNativeAd);
                super.onNativeCustomFormatAdLoaded(googleNativeAd);
            }

            @Override
            public void onFailure(@NonNull mediation.AdError2 adError) {
                // Any failure resets the loader; `super` is not called here.
                loader.reset();
            }
        }).addAdListener(new AdListener3() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        }).build().loadAd(adRequestBuilder.build());
    }

    /**
     * Dorvador request that reports only native `AdBase` results, through `loader.loadBanner`.
     * Other result kinds fall to the adapter's defaults.
     */
    @Override
    public void requestDorvadorNativeAd(Context context, DorvadorLoader loader, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled) {
        AdRequest2.AdRequestBuilder adRequestBuilder = AdRequest2.Factory.createBuilder(context, getPlacementId());
        // This uses the same targeting extras as the combined Dorvador request.
        adRequestBuilder.putExtra("location", MainApplication.getSettings().getLocation())
                .putExtra("version", Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id", MainApplication.getSettings().getAppId());

        DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
            @Override
            public void onNativeAdLoaded(@NonNull AdBase nativeAd) {
                loader.loadBanner(nativeAd);
                super.onNativeAdLoaded(nativeAd);
            }

            @Override
            public void onFailure(@NonNull mediation.AdError2 adError) {
                // A failure resets the loader so another request can be made.
                loader.reset();
            }
        }).addAdListener(new AdListener3() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        }).build().loadAd(adRequestBuilder.build());
    }

    /**
     * Dorvador request that handles only custom-format native results, delivering them through
     * `loader.loadNative`.
     */
    @Override
    public void requesAdstertCustomNativeAd(Context context, DorvadorLoader loader, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled) {
        AdRequest2.AdRequestBuilder adRequestBuilder = AdRequest2.Factory.createBuilder(context, getPlacementId());
        // This uses the same targeting extras as the other Dorvador requests.
        adRequestBuilder.putExtra("location", MainApplication.getSettings().getLocation())
                .putExtra("version", Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id", MainApplication.getSettings().getAppId());

        DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
            @Override
            public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd googleNativeAd) {
                loader.loadNative(googleNativeAd);
                super.onNativeCustomFormatAdLoaded(googleNativeAd);
            }

            @Override
            public void onFailure(@NonNull mediation.AdError2 adError) {
                // As in the other Dorvador paths, failure resets the loader.
                loader.reset();
            }
        }).addAdListener(new AdListener3() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        }).build().loadAd(adRequestBuilder.build());
    }

    /**
     * Dorvador banner request; the passed `adView` is not used, and a `BannerAd` result goes to
     * `loader.loadInterstitial`.
     */
    @Override
    public void requestDorvadorBannerAd(Context context, DorvadorLoader loader, AdManagerAdView adView) {
        AdRequest2.AdRequestBuilder adRequestBuilder = AdRequest2.Factory.createBuilder(context, getPlacementId());
        // This uses the same targeting extras as the other Dorvador requests.
        adRequestBuilder.putExtra("location", MainApplication.getSettings().getLocation())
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
                loader.loadInterstitial(bannerAd);
                super.onBannerAdLoaded(bannerAd);
            }

            @Override
            public void onFailure(@NonNull mediation.AdError2 adError) {
                // A failure resets the loader.
                loader.reset();
            }
        }).addAdListener(new AdListener3() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        }).build().loadAd(adRequestBuilder.build());
    }

    /**
     * Plain Google Ad Manager banner on the caller's view, used directly and as the Amazon
     * "BANNER" fallback.
     */
    @Override
    public void requestAd(AdManagerLoader AdManagerLoader, AdManagerAdView adView) {

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                .addCustomTargeting("location", MainApplication.getSettings().getLocation())
                .addCustomTargeting("version", Integer.toString(728))
                .addCustomTargeting("version_name", "2.62.8")
                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId())
                .build();

        // The unit id and sizes must be set before `loadAd`. The listener reports the outcome to
        // the `AdManagerLoader` passed in.
        adView.setAdUnitId(getPlacementId());
        adView.setAdSizes(getAdSizes());
        adView.setAdListener(new AdManagerLoader.BannerAdListener2(AdManagerLoader, adView));
        adView.loadAd(adRequest);
    }

    /**
     * Banner request used by the `ads2.AdRequest2` Amazon fallback.
     */
    @Override
    public void requestAd(ads2.AdRequest2 feedAdLoader, AdManagerAdView adView) {

        // This is the same banner request as the AdManagerLoader overload, but it reports to
        // ads2.AdRequest2.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                .addCustomTargeting("location", MainApplication.getSettings().getLocation())
                .addCustomTargeting("version", Integer.toString(728))
                .addCustomTargeting("version_name", "2.62.8")
                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId())
                .build();

        // Sizes come from `getAdSizes`, so this path may offer several sizes, unlike the Amazon
        // success path.
        adView.setAdUnitId(getPlacementId());
        adView.setAdSizes(getAdSizes());
        adView.setAdListener(new ads2.AdRequest2.BannerAdListener2(feedAdLoader, adView));
        adView.loadAd(adRequest);
    }

    /**
     * Equality requires the same runtime class, equal `AdConfig2` state through `super.equals`,
     * and null-safe equal template sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DfpAdSlot Items = (DfpAdSlot) o;
        return AppUtils.equalsNullSafe(templates, Items.templates);
    }

    /**
     * Combines the superclass hash with the template set's hash, using 0 for null, so objects that
     * are equal under `equals` hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (templates != null ? templates.hashCode() : 0);
        return result;
    }

    /**
     * Builds an `AdLoader` that takes native ads and every configured custom format, and Ad
     * Manager banners when `adManagerViewNeeded` is set. All of them report to the given
     * `AdManagerLoader`.
     */
    @Override
    public AdLoader getAdLoader(Context activity, AdManagerLoader AdManagerLoader, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled, boolean adManagerViewNeeded) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, getPlacementId())
                .withAdListener(new AdManagerLoader.UnifiedAdListener(AdManagerLoader))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setMediaAspectRatio(getNativeMediaAspectRatio())
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                        .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(videoAdsStartMuted)
                        .build())
                        .build())
                .forNativeAd(new AdManagerLoader.NativeLoadedListener(AdManagerLoader));

        // Uses the field through its getter, so unfiltered ids would be registered if
        // `setDefaults` had not run.
        Set<String> templates = getTemplates();
        if(!AppUtils.isCollectionEmpty(templates)) {

            // Inside the loop, a template that equals the custom card id implies
            // `customCardEnabled`, and the same holds for the script ad tag. The click-listener
            // test therefore reduces to "custom card or script ad tag, and custom cards not
            // disabled".
            boolean customCardEnabled = templates.contains(TEMPLATE_CUSTOM_CARD);
            boolean adTagEnabled = templates.contains(TEMPLATE_SCRIPT_AD_TAG);

            for(String template : templates) {
                boolean customCardTemplate = TEMPLATE_CUSTOM_CARD.equals(template);
                boolean adTagTemplate = TEMPLATE_SCRIPT_AD_TAG.equals(template);
                // When custom cards are disabled, the custom card format is not registered at all,
                // so the loader never returns it.
                if(customCardTemplate && dfpCustomCardDisabled) {
                    continue;
                }
                // Example: templates hold the custom card, image ad and script ad tag ids. With
                // `dfpCustomCardDisabled` false, the custom card and script ad tag get a click
                // listener and the image ad does not. With it true, the custom card is skipped and
                // the other two register without one.
                if ((customCardTemplate && customCardEnabled && !dfpCustomCardDisabled)
                        || (adTagTemplate && adTagEnabled && !dfpCustomCardDisabled)) {
                    builder = builder.forCustomFormatAd(template, new AdManagerLoader.CustomFormatLoadedListener(AdManagerLoader),
                            new AdManagerLoader.CustomClickListener(AdManagerLoader));
                } else {
                    // A null click listener registers the format without custom click handling.
                    builder = builder.forCustomFormatAd(template, new AdManagerLoader.CustomFormatLoadedListener(AdManagerLoader),
                            null);
                }
            }
        }

        // The Ad Manager banner format is added only when requested, with the sizes from
        // `getAdSizes`.
        if(adManagerViewNeeded)
            builder = builder.forAdManagerAdView(new AdManagerLoader.ManagerViewLoadedListener(AdManagerLoader), getAdSizes());
        return builder.build();
    }

    /**
     * The flag handling and registration order are identical to the `AdManagerLoader` overload.
     */
    @Override
    public AdLoader getAdLoader(Context activity, ads2.AdRequest2 feedAdLoader, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled, boolean adManagerViewNeeded) {
        // This is the same loader setup as the AdManagerLoader overload, but it reports to
        // ads2.AdRequest2.
        AdLoader.Builder builder = new AdLoader.Builder(activity, getPlacementId())
                .withAdListener(new ads2.AdRequest2.UnifiedAdListener(feedAdLoader))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setMediaAspectRatio(getNativeMediaAspectRatio())
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                        .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(videoAdsStartMuted)
                        .build())
                        .build())
                .forNativeAd(new ads2.AdRequest2.NativeLoadedListener(feedAdLoader));

        Set<String> templates = getTemplates();
        if(!AppUtils.isCollectionEmpty(templates)) {

            boolean customCardEnabled = templates.contains(TEMPLATE_CUSTOM_CARD);
            boolean adTagEnabled = templates.contains(TEMPLATE_SCRIPT_AD_TAG);

            for(String template : templates) {
                boolean customCardTemplate = TEMPLATE_CUSTOM_CARD.equals(template);
                boolean adTagTemplate = TEMPLATE_SCRIPT_AD_TAG.equals(template);
                if(customCardTemplate && dfpCustomCardDisabled) {
                    continue;
                }
                if ((customCardTemplate && customCardEnabled && !dfpCustomCardDisabled)
                        || (adTagTemplate && adTagEnabled && !dfpCustomCardDisabled)) {
                    builder = builder.forCustomFormatAd(template, new ads2.AdRequest2.CustomFormatLoadedListener(feedAdLoader),
                            new ads2.AdRequest2.CustomClickListener(feedAdLoader));
                } else {
                    builder = builder.forCustomFormatAd(template, new ads2.AdRequest2.CustomFormatLoadedListener(feedAdLoader),
                            null);
                }
            }
        }

        // As in the other overload, banners are requested only when `adManagerViewNeeded` is true.
        if(adManagerViewNeeded)
            builder = builder.forAdManagerAdView(new ads2.AdRequest2.ManagerViewLoadedListener(feedAdLoader), getAdSizes());
        return builder.build();
    }

    /**
     * Unified request reporting to `ads2.AdRequest2`; it is also the "NATIVE"/"UNIFIED" and
     * default fallback of the matching `requestAmazonAd` overload.
     */
    @Override
    public void requestAd(Context activity, ads2.AdRequest2 feedAdLoader, boolean videoAdsStartMuted, boolean dfpCustomCardDisabled, boolean adManagerViewNeeded) {
        AdLoader adLoader = getAdLoader(activity, feedAdLoader, videoAdsStartMuted, dfpCustomCardDisabled, adManagerViewNeeded);
        adLoader.loadAd(new AdManagerAdRequest.Builder()
                .addCustomTargeting("location", MainApplication.getSettings().getLocation())
                .addCustomTargeting("version", Integer.toString(728))
                .addCustomTargeting("version_name", "2.62.8")
                .addCustomTargeting("tenant", MainApplication.getSettings().getTenant().fullName())
                .addCustomTargeting("region", MainApplication.getSettings().getRegion())
                .addCustomTargeting("district", MainApplication.getSettings().getDistrict())
                .addCustomTargeting("device_group", MainApplication.getSettings().getDeviceGroup())
                .addCustomTargeting("app_id", MainApplication.getSettings().getAppId())
                .build());
    }

}
