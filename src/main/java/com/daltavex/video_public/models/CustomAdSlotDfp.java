/*
 * Holds one ad slot's settings, reads and writes them as JSON with Gson, and turns them into load
 * requests for several ad SDKs. The placement id, type, sizes and template ids drive every
 * request. setDefaults filters the template ids against a fixed set. Google requests go either
 * through getAdLoader or into an AdManagerAdView, using targeting from getAdRequestBuilder and
 * sizes from getAdSizes. The DTBAdRequest path first asks for a bid and then loads the same view,
 * or falls back to a plain Google request when the bid fails. The other methods build requests for
 * DorvaDorAdLoader, MBNativeHandler, MBBannerView, the ai.pelvovik AdView and POBBannerView, and
 * pass each loaded ad or failure to the loader object given by the caller.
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
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.annotations.SerializedName;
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

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ads.DorvadorAdRequest;
import ads.BannerAdLoader2;
import ads.GoogleAdLoader;
import ads.MintegralLoader;
import ads.PubmaticAdLoader;
import ads2.AdLoader2;
import app.media.AppLogger;
import mediation.AdBase;
import mediation.AdListener3;
import mediation.AdLoadListenerAdapter;
import mediation.BannerAd;
import mediation.GoogleNativeAd;

/*
 Ad slot config that requests ads from Ad Manager and the other ad networks.
 */
public class CustomAdSlotDfp extends AdUnitConfig {
    /**
     * Log tag for the MBNativeHandler and MBBannerView listeners and for the combined
     * POBBannerView failure log. The banner-only POBBannerView listener declares its own TAG,
     * which shadows this one inside that listener.
     */
    private static final String TAG = "CustomAdSlotDfp";

    /**
     * Custom native format template ids that a slot may ask for. A slot keeps an id only if it is
     * also in VALID_TEMPLATES.
     */
    public static final String TEMPLATE_BOTTOM_BAR = "11951515";
    public static final String TEMPLATE_BOTTOM_BAR_ASTON = "12154964";
    public static final String TEMPLATE_BOTTOM_BAR_ADTAG = "12277198";
    public static final String TEMPLATE_BOTTOM_BAR_CUBE = "12371258";
    /**
     * Whitelist filled once by the static block below. It is a public mutable set, so any id added
     * to it at runtime is also accepted by every later setDefaults call.
     */
    public static final Set<String> VALID_TEMPLATES = new HashSet<>();

    static {
        // Every TEMPLATE_* constant has to be added here. An id left out is removed from each
        // slot's templates by getValidTemplates, even if the JSON lists it.
        VALID_TEMPLATES.add(TEMPLATE_BOTTOM_BAR);
        VALID_TEMPLATES.add(TEMPLATE_BOTTOM_BAR_ASTON);
        VALID_TEMPLATES.add(TEMPLATE_BOTTOM_BAR_ADTAG);
        VALID_TEMPLATES.add(TEMPLATE_BOTTOM_BAR_CUBE);
    }

    /**
     * JSON key for the template ids. Gson writes the field directly, so until setDefaults runs it
     * may be null or hold ids outside the whitelist.
     */
    @SerializedName("templates")
    Set<String> templates;

    /**
     * Serializes only the slots that getValid returns. Returns null when the input yields no
     * slots, and also when serialization throws an Exception or an IncompatibleClassChangeError,
     * so callers must read null as "nothing to store".
     */
    public static String toJson(List<CustomAdSlotDfp> adSlots) {
        try {
            List<CustomAdSlotDfp> finalUnits = getValid(adSlots);
            // The filtered list is checked, not the input, so a non-empty list whose slots are all
            // rejected also gives null.
            if (AppUtils.isCollectionEmpty(finalUnits)) {
                return null;
            }

            MainApplication.getInstance();
            return MainApplication.getGson().toJson(finalUnits);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.e(e);
            return null;
        }
    }

    /**
     * Returns null for null or empty text, and null for malformed JSON or any parse error, since
     * the catch below handles those. Otherwise it returns the parsed list after getValid.
     */
    public static List<CustomAdSlotDfp> fromJson(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            MainApplication.getInstance();
            // The anonymous TypeToken subclass carries the full List<CustomAdSlotDfp> type. A
            // plain class literal cannot express that because of generic erasure.
            List<CustomAdSlotDfp> finalUnits = MainApplication.getGson().fromJson(json, new TypeToken<List<CustomAdSlotDfp>>() {
            }.getType());
            return getValid(finalUnits);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.e(e);
            return null;
        }
    }

    /**
     * Returns the field as stored: null or unfiltered before setDefaults, and the whitelisted set
     * afterwards.
     */
    public Set<String> getTemplates() {
        return templates;
    }

    /**
     * Always returns a new, non-null set. Null or empty input gives an empty set. Example:
     * {TEMPLATE_BOTTOM_BAR, "x"} becomes {TEMPLATE_BOTTOM_BAR}, because "x" is not in
     * VALID_TEMPLATES.
     */
    private static Set<String> getValidTemplates(Set<String> templates) {
        Set<String> finalTemplates = new HashSet<>();
        if (!AppUtils.isCollectionEmpty(templates)) {
            for (String t : templates) {
                if (isValidTemplate(t)) {
                    finalTemplates.add(t);
                }
            }
        }

        return finalTemplates;
    }

    private static boolean isValidTemplate(String t) {
        return VALID_TEMPLATES.contains(t);
    }

    /**
     * Applies the parent's defaults first, then replaces templates with the filtered copy. After
     * this call templates is never null, and getAdLoader registers only whitelisted custom
     * formats.
     */
    @Override
    public void setDefaults() {
        super.setDefaults();

        templates = getValidTemplates(templates);
    }

    /**
     * Creates a new builder on each call and reads the settings at that moment, so every request
     * carries the current location, region and other targeting values.
     */
    private AdManagerAdRequest.Builder getAdRequestBuilder() {
        // The same eight targeting keys are repeated in both Amazon success callbacks and in every
        // Dorvador request builder. A key added or changed here has to be changed in all of those
        // places.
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
     * Gathers the sizes a banner may be served in. First the inline adaptive size and the anchored
     * adaptive size, each only when its flag is set, then every configured size that passes
     * isValidSize. Sizes are kept in a HashSet, so the array order does not follow the order they
     * were added in. Example: configured sizes (300,250) and (0,50) with both adaptive flags off
     * give only 300x250, because width 0 is rejected.
     */
    private AdSize[] getAdSizes(Context context) {
        Set<AdSize> adSizes = new HashSet<>();

        List<AdSizeObj> sizes = getSize();

        if (shouldShowInlineAdaptiveBanner()){
            adSizes.add(getInlineAdaptiveBannerAdSize(context));
        }

        if (shouldShowAnchorAdaptiveBanner()){
            adSizes.add(getAnchoredAdaptiveBannerAdSize(context));
        }

        if (!AppUtils.isCollectionEmpty(sizes)){
            for (AdSizeObj size : sizes) {
                int adWidth = size.getAdWidth();
                int adHeight = size.getAdHeight();
                if (isValidSize(adWidth, adHeight)) {
                    adSizes.add(new AdSize(adWidth, adHeight));
                }
            }
        }

        // With no adaptive flag and no valid configured size, AdSize.BANNER is used. This way
        // callers such as setAdSizes and the event handlers always get at least one size.
        if (adSizes.size() <= 0) {
            adSizes.add(AdSize.BANNER);
        }

        return adSizes.toArray(new AdSize[adSizes.size()]);
    }

    /**
     * Converts the screen width from pixels to dp by dividing by density, with the int cast
     * rounding down, then subtracts 8 dp when the feed layout mode is 0. Example: 1080 px at
     * density 2.75 is 392.7, cast to 392, then 384 in mode 0. The metrics come from the
     * application; the context argument is only passed to the SDK call.
     */
    private AdSize getAnchoredAdaptiveBannerAdSize(Context context) {
        DisplayMetrics displayMetrics = MainApplication.getInstance().getResources().getDisplayMetrics() ;
        int adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, MainApplication.getSettings().getFeedLayoutMode() == 0 ? adWidth - 8 : adWidth);
    }

    /**
     * Computes the width the same way as the anchored size. The maximum height is the configured
     * bottom-bar value, or 150 when that is null. Example: 1080 px at density 3.0 is 360 dp, 352
     * in layout mode 0, so the result is 352 wide with a height of at most 150.
     */
    private AdSize getInlineAdaptiveBannerAdSize(Context context) {
        DisplayMetrics displayMetrics = MainApplication.getInstance().getResources().getDisplayMetrics() ;
        int adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels/density);

        return AdSize.getInlineAdaptiveBannerAdSize(MainApplication.getSettings().getFeedLayoutMode() == 0 ? adWidth - 8 : adWidth,
                getBottomBarInlineAdaptiveBannerMaxHeight() != null ? getBottomBarInlineAdaptiveBannerMaxHeight() : 150);
    }

    // Accepts positive sizes and the special negative size values
    private boolean isValidSize(int adWidth, int adHeight) {
        // Each negative value is accepted only on its own axis. (300,250) and (-1,-2) pass.
        // (0,50), (320,-1) and (-2,50) fail.
        return (adWidth > 0 || adWidth == -1 || adWidth == -3) && (adHeight > 0|| adHeight == -2 || adHeight == -4);
    }

    /**
     * Builds a Google AdLoader for the placement in one of three shapes. The combo shape registers
     * every template's custom format, native ads and AdManagerAdView banners in getAdSizes on one
     * request. UNIFIED registers native ads only, with default options. Any other type registers
     * custom formats only, with image URLs returned instead of image data, one image per asset and
     * AdChoices placement value 3. If templates is empty in that last shape, no ad format is
     * registered at all.
     */
    @Override
    public AdLoader getAdLoader(Context context, GoogleAdLoader adLoader, boolean isTest, boolean isPreload, boolean isBannerCombo) {
        AdLoader.Builder builder;
        // isBannerCombo is checked before getType(), so a UNIFIED slot requested as a combo still
        // gets custom formats and banners.
        if (isBannerCombo) {
            builder = new AdLoader.Builder(context, getPlacementId())
                    .withAdListener(new GoogleAdLoader.AdClickListener(adLoader))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build());

            Set<String> templates = getTemplates();
            if (!AppUtils.isCollectionEmpty(templates)) {
                for (String t : templates) {
                    // Each template id gets its own listener instance. The null third argument
                    // means no custom click listener is set for that format.
                    builder.forCustomFormatAd(t, new GoogleAdLoader.CustomFormatListener(adLoader), null);
                }
            }

            builder.forNativeAd(new GoogleAdLoader.NativeAdListener2(adLoader))
                    .forAdManagerAdView(new GoogleAdLoader.AdManagerViewListener(adLoader), getAdSizes(context));
        } else if ("UNIFIED".equalsIgnoreCase(getType())) {
            builder = new AdLoader.Builder(context, getPlacementId())
                    .withAdListener(new GoogleAdLoader.AdClickListener(adLoader));
            builder.forNativeAd(new GoogleAdLoader.NativeAdListener2(adLoader));
        } else {
            builder = new AdLoader.Builder(context, getPlacementId())
                    .withAdListener(new GoogleAdLoader.AdClickListener(adLoader))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(true)
                            .setRequestMultipleImages(false)
                            .setAdChoicesPlacement(3)
                            .build());
            Set<String> templates = getTemplates();
            if (!AppUtils.isCollectionEmpty(templates)) {
                for (String t : templates) {
                    builder.forCustomFormatAd(t, new GoogleAdLoader.CustomFormatListener(adLoader), null);
                }
            }
        }

        return builder.build();
    }

    /**
     * Builds the loader through getAdLoader and loads one request with fresh targeting from
     * getAdRequestBuilder. The slot type already shaped the loader inside getAdLoader.
     */
    @Override
    public void requestAd(Context context, GoogleAdLoader adLoader, boolean isPreload) {
        AdLoader loader = getAdLoader(context, adLoader, MainApplication.getSettings().isTestAdsEnabled(), false, isPreload);

        if ("UNIFIED".equalsIgnoreCase(getType())) {
            loader.loadAd(getAdRequestBuilder().build());
        } else if ("NATIVE".equalsIgnoreCase(getType())) {
            loader.loadAd(getAdRequestBuilder().build());
        } else {
            loader.loadAd(getAdRequestBuilder().build());
        }
    }

    /**
     * Sets the placement, every size from getAdSizes and a listener tied to adLoader on the
     * caller's view, then loads it. The view should not have an ad unit id yet, because the Google
     * SDK allows setting it only once per view.
     */
    @Override
    public void requestAd(Context context, GoogleAdLoader adLoader, AdManagerAdView adView) {
        AdManagerAdRequest adRequest = getAdRequestBuilder().build();
        adView.setAdUnitId(getPlacementId());
        adView.setAdSizes(getAdSizes(context));
        adView.setAdListener(new GoogleAdLoader.AdViewListener(adLoader, adView));
        adView.loadAd(adRequest);
    }

    /**
     * Asks DTBAdRequest for a bid in the configured Amazon size, or 300x250 when none is set, for
     * the slot's Amazon slot id. It then loads the Google view with the bid attached. The load is
     * asynchronous, so everything below runs in callbacks after this method returns. The captured
     * context, adLoader, adView and adType stay referenced until one of them fires.
     */
    @Override
    public void requestAmazonAd(Context context, GoogleAdLoader adLoader, AdManagerAdView adView, String adType) {
        DTBAdRequest loader = new DTBAdRequest();

        AdSize adSize;
        if (getAmazonAdSize() != null){
            adSize = new AdSize(
                    getAmazonAdSize().getAdWidth(),
                    getAmazonAdSize().getAdHeight()
            );
        }else{
            adSize = new AdSize(
                    300,
                    250
            );
        }

        loader.setSizes(new DTBAdSize(
                adSize.getWidth(),
                adSize.getHeight(),
                getAmazonSlotId()
        ));

        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {

                Log.e("AdError", "Oops banner ad load has failed: " +adError.getMessage());

                // The fallback is chosen by the adType argument, not by the slot's own type.
                // BANNER loads into a new AdManagerAdView built on the application context, not
                // the view that was passed in. Every other type goes to the AdLoader overload.
                // These calls resolve to the GoogleAdLoader overloads because adLoader has that
                // static type here.
                if ("BANNER".equalsIgnoreCase(adType)) {
                    requestAd(context, adLoader, new AdManagerAdView(MainApplication.getInstance()));
                } else if ("UNIFIED".equalsIgnoreCase(adType)) {
                    requestAd(context, adLoader, false);
                } else if ("NATIVE".equalsIgnoreCase(adType)) {
                    requestAd(context, adLoader, false);
                } else {
                    requestAd(context, adLoader, true);
                }
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // createAdManagerAdRequestBuilder gives a builder that already holds the bid's
                // keys, and the app's eight keys are added on top. The key set matches
                // getAdRequestBuilder, only listed in a different order.
                AdManagerAdRequest updatedAdRequest = DTBAdUtil.INSTANCE
                        .createAdManagerAdRequestBuilder(dtbAdResponse)
                        .addCustomTargeting("location",MainApplication.getSettings().getLocation())
                        .addCustomTargeting("version",Integer.toString(728))
                        .addCustomTargeting("version_name","2.62.8")
                        .addCustomTargeting("tenant",MainApplication.getSettings().getTenant().fullName())
                        .addCustomTargeting("region",MainApplication.getSettings().getRegion())
                        .addCustomTargeting("district",MainApplication.getSettings().getDistrict())
                        .addCustomTargeting("device_group",MainApplication.getSettings().getDeviceGroup())
                        .addCustomTargeting("app_id",MainApplication.getSettings().getAppId())
                        .build();

                adView.setAdUnitId(getPlacementId());
                // Only the bid's size is set, so this view cannot serve the other sizes that
                // getAdSizes would allow.
                adView.setAdSizes(adSize);
                adView.setAdListener(new GoogleAdLoader.AdViewListener(adLoader, adView));
                adView.loadAd(updatedAdRequest);
            }
        });
    }

    /**
     * Same steps as the GoogleAdLoader view overload, but results go to AdLoader2.BannerListener.
     * The two families of methods are kept in step by hand.
     */
    @Override
    public void requestAd(Context context, AdLoader2 adLoader, AdManagerAdView adView) {
        AdManagerAdRequest adRequest = getAdRequestBuilder().build();
        adView.setAdUnitId(getPlacementId());
        adView.setAdSizes(getAdSizes(context));
        adView.setAdListener(new AdLoader2.BannerListener(adLoader, adView));
        adView.loadAd(adRequest);
    }

    /**
     * AdLoader2 version of the AdLoader request above. The loader shape again comes from the
     * AdLoader2 getAdLoader.
     */
    @Override
    public void requestAd(Context context, AdLoader2 adLoader, boolean isPreload) {
        AdLoader loader = getAdLoader(context, adLoader, MainApplication.getSettings().isTestAdsEnabled(), false, isPreload);

        if ("UNIFIED".equalsIgnoreCase(getType())) {
            loader.loadAd(getAdRequestBuilder().build());
        } else if ("NATIVE".equalsIgnoreCase(getType())) {
            loader.loadAd(getAdRequestBuilder().build());
        } else {
            loader.loadAd(getAdRequestBuilder().build());
        }
    }

    /**
     * Same bid flow as the GoogleAdLoader version: the same default size of 300x250, the same
     * targeting merged on success, and the same fallbacks on failure.
     */
    @Override
    public void requestAmazonAd(Context context, AdLoader2 adLoader, AdManagerAdView adView, String adType) {
        DTBAdRequest loader = new DTBAdRequest();

        AdSize adSize;
        if (getAmazonAdSize() != null){
            adSize = new AdSize(
                    getAmazonAdSize().getAdWidth(),
                    getAmazonAdSize().getAdHeight()
            );
        }else{
            adSize = new AdSize(
                    300,
                    250
            );
        }

        loader.setSizes(new DTBAdSize(
                adSize.getWidth(),
                adSize.getHeight(),
                getAmazonSlotId()
        ));

        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {

                Log.e("AdError", "Oops banner ad load has failed: " +adError.getMessage());

                // adLoader has the static type AdLoader2 here, so these fallback calls pick the
                // AdLoader2 overloads of requestAd, which report through AdLoader2 listeners.
                if ("BANNER".equalsIgnoreCase(adType)) {
                    requestAd(context, adLoader, new AdManagerAdView(MainApplication.getInstance()));
                } else if ("UNIFIED".equalsIgnoreCase(adType)) {
                    requestAd(context, adLoader, false);
                } else if ("NATIVE".equalsIgnoreCase(adType)) {
                    requestAd(context, adLoader, false);
                } else {
                    requestAd(context, adLoader, true);
                }
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                AdManagerAdRequest updatedAdRequest = DTBAdUtil.INSTANCE
                        .createAdManagerAdRequestBuilder(dtbAdResponse)
                        .addCustomTargeting("location",MainApplication.getSettings().getLocation())
                        .addCustomTargeting("version",Integer.toString(728))
                        .addCustomTargeting("version_name","2.62.8")
                        .addCustomTargeting("tenant",MainApplication.getSettings().getTenant().fullName())
                        .addCustomTargeting("region",MainApplication.getSettings().getRegion())
                        .addCustomTargeting("district",MainApplication.getSettings().getDistrict())
                        .addCustomTargeting("device_group",MainApplication.getSettings().getDeviceGroup())
                        .addCustomTargeting("app_id",MainApplication.getSettings().getAppId())
                        .build();

                adView.setAdUnitId(getPlacementId());
                adView.setAdSizes(adSize);
                // The listener is set before loadAd so the result of this load reaches adLoader.
                adView.setAdListener(new AdLoader2.BannerListener(adLoader, adView));
                adView.loadAd(updatedAdRequest);
            }
        });
    }

    /**
     * Same three loader shapes as the GoogleAdLoader version, with AdLoader2 listeners for clicks,
     * native ads, custom formats and banners.
     */
    @Override
    public AdLoader getAdLoader(Context context, AdLoader2 adLoader, boolean isTest, boolean isPreload, boolean isBannerCombo) {
        AdLoader.Builder builder;
        if (isBannerCombo) {
            builder = new AdLoader.Builder(context, getPlacementId())
                    .withAdListener(new AdLoader2.ClickListener(adLoader))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build());

            Set<String> templates = getTemplates();
            if (!AppUtils.isCollectionEmpty(templates)) {
                for (String t : templates) {
                    builder.forCustomFormatAd(t, new AdLoader2.CustomFormatListener(adLoader), null);
                }
            }

            builder.forNativeAd(new AdLoader2.NativeListener2(adLoader))
                    .forAdManagerAdView(new AdLoader2.ManagerViewListener(adLoader), getAdSizes(context));
        } else if ("UNIFIED".equalsIgnoreCase(getType())) {
            builder = new AdLoader.Builder(context, getPlacementId())
                    .withAdListener(new AdLoader2.ClickListener(adLoader));
            builder.forNativeAd(new AdLoader2.NativeListener2(adLoader));
        } else {
            builder = new AdLoader.Builder(context, getPlacementId())
                    .withAdListener(new AdLoader2.ClickListener(adLoader))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(true)
                            .setRequestMultipleImages(false)
                            .setAdChoicesPlacement(3)
                            .build());
            Set<String> templates = getTemplates();
            if (!AppUtils.isCollectionEmpty(templates)) {
                for (String t : templates) {
                    builder.forCustomFormatAd(t, new AdLoader2.CustomFormatListener(adLoader), null);
                }
            }
        }

        return builder.build();
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a
     * CustomAdSlotDfp. Then the parent's fields are compared, and templates last.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CustomAdSlotDfp that = (CustomAdSlotDfp) o;
        return AppUtils.equalsNullSafe(templates, that.templates);
    }

    /**
     * Mixes the parent hash with the templates hash using the usual factor of 31. Null templates
     * count as 0. Example: a parent hash of 7 and a templates hash of 100 give 317.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (templates != null ? templates.hashCode() : 0);
        return result;
    }

    //DORVADOR ADS
    @Override
    public void requestDorvadorBannerAd(Context context, DorvadorAdRequest gal) {
        // Sends the same eight targeting values as getAdRequestBuilder, here as request extras.
        // The loader built below reacts only to banner results and failures.
        mediation.AdRequest2.AdRequestBuilder requestBuilder = mediation.AdRequest2.Factory.createBuilder(context, getPlacementId());
        requestBuilder.putExtra("location", MainApplication.getSettings().getLocation())
                .putExtra("version", Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id", MainApplication.getSettings().getAppId());
        // Each handler passes the ad to the loader first and then calls the adapter default.
        // Failures only reset the loader (resetLoading), without the error.
        DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
            @Override
            public void onBannerAdLoaded(@NonNull BannerAd bannerAd) {
                gal.loadBanner(bannerAd);
                super.onBannerAdLoaded(bannerAd);
            }

            @Override
            public void onFailure(@NonNull mediation.AdError2 error) {
                gal.resetLoading();
            }
        }).addAdListener(new AdListener3() {
            // Click and impression events are received but not passed on to gal.
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        }).build().loadAd(requestBuilder.build());
    }

    @Override
    public void requestDorvadorCombinedAd(Context context, DorvadorAdRequest gal, boolean isPreload) {
        // Listens for all three result kinds on one request. Banners go to loadBanner, native ads
        // to loadUnified and custom-format ads to loadNative, and each then falls through to the
        // adapter's own handler.
        mediation.AdRequest2.AdRequestBuilder requestBuilder = mediation.AdRequest2.Factory.createBuilder(context, getPlacementId());
        requestBuilder.putExtra("location", MainApplication.getSettings().getLocation())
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
                gal.loadBanner(bannerAd);
                super.onBannerAdLoaded(bannerAd);
            }

            @Override
            public void onFailure(@NonNull mediation.AdError2 error) {
                gal.resetLoading();
            }

            @Override
            public void onNativeAdLoaded(@NonNull AdBase nativeAd) {
                gal.loadUnified(nativeAd);
                super.onNativeAdLoaded(nativeAd);
            }

            @Override
            public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd customFormatAd) {
                gal.loadNative(customFormatAd);
                super.onNativeCustomFormatAdLoaded(customFormatAd);
            }
        }).addAdListener(new AdListener3() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        }).build().loadAd(requestBuilder.build());
    }

    @Override
    public void requestDorvadorNativeAd(Context context, DorvadorAdRequest gal) {
        // Handles only native results and failures. Banner and custom-format results are left to
        // AdLoadListenerAdapter's own handlers and do not reach gal.
        mediation.AdRequest2.AdRequestBuilder requestBuilder = mediation.AdRequest2.Factory.createBuilder(context, getPlacementId());
        requestBuilder.putExtra("location", MainApplication.getSettings().getLocation())
                .putExtra("version", Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id", MainApplication.getSettings().getAppId());
        DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
            @Override
            public void onFailure(@NonNull mediation.AdError2 error) {
                gal.resetLoading();
            }

            @Override
            public void onNativeAdLoaded(@NonNull AdBase nativeAd) {
                gal.loadUnified(nativeAd);
                super.onNativeAdLoaded(nativeAd);
            }
        }).addAdListener(new AdListener3() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        }).build().loadAd(requestBuilder.build());
    }

    @Override
    public void requestDorvadorNativeCustomFormatAd(Context context, DorvadorAdRequest gal) {
        // Handles only custom-format results and failures. Other result kinds are left to the
        // adapter and do not reach gal.
        mediation.AdRequest2.AdRequestBuilder requestBuilder = mediation.AdRequest2.Factory.createBuilder(context, getPlacementId());
        requestBuilder.putExtra("location", MainApplication.getSettings().getLocation())
                .putExtra("version", Integer.toString(728))
                .putExtra("version_name", "2.62.8")
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .putExtra("region", MainApplication.getSettings().getRegion())
                .putExtra("district", MainApplication.getSettings().getDistrict())
                .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                .putExtra("app_id", MainApplication.getSettings().getAppId());
        DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
            @Override
            public void onFailure(@NonNull mediation.AdError2 error) {
                gal.resetLoading();
            }

            @Override
            public void onNativeCustomFormatAdLoaded(@NonNull GoogleNativeAd customFormatAd) {
                gal.loadNative(customFormatAd);
                super.onNativeCustomFormatAdLoaded(customFormatAd);
            }
        }).addAdListener(new AdListener3() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        }).build().loadAd(requestBuilder.build());
    }

    //MBRIDGE ADS
    @Override
    public void requestMintegralNativeAd(Context context, MintegralLoader mintegralLoader) {
        // Builds the native properties from the placement id and getUnitId, in the order
        // getNativeProperties takes them. Nothing is requested until load() is called at the end.
        Map<String, Object> properties = MBNativeHandler.getNativeProperties(getPlacementId(), getUnitId());
        MBNativeHandler mbNativeHandler = new MBNativeHandler(properties, context);

        mbNativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                // Passes on both the campaign list and the handler that loaded it. The count
                // argument is not read.
                mintegralLoader.loadNativeAds(list, mbNativeHandler);
            }

            @Override
            public void onAdLoadError(String s) {
                // The loader is reset before the error is logged. Frame, impression and click
                // callbacks below are ignored.
                mintegralLoader.reset();
                Log.e(TAG, "onAdLoadError: "+s );
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onLoggingImpression(int i) {

            }

            @Override
            public void onAdClick(Campaign campaign) {

            }
        });
        mbNativeHandler.load();
    }
    @Override
    public void requestMintegralBannerAd(Context context, MintegralLoader mintegralLoader) {
        // Uses the first configured size twice: for the layout params, converted to pixels by
        // toDensityPixels, and for BannerSize, which gets the raw dp values. Without a size it
        // falls back to 320x90 with banner size type 1 instead of 5. init must run before load,
        // since it binds the placement and unit ids.
        MBBannerView adView = new MBBannerView(context);
        if (getSize() != null && getSize().get(0) != null){
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    AppUtils.toDensityPixels(getSize().get(0).getAdWidth()),
                    AppUtils.toDensityPixels(getSize().get(0).getAdHeight())));

            BannerSize bannerSize = new BannerSize(5, getSize().get(0).getAdWidth(), getSize().get(0).getAdHeight());
            adView.init(bannerSize, getPlacementId(), getUnitId());
        }else {
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    AppUtils.toDensityPixels(320),
                    AppUtils.toDensityPixels(90)));

            BannerSize bannerSize = new BannerSize(1,320,90);
            adView.init(bannerSize, getPlacementId(), getUnitId());
        }

        adView.setBannerAdListener(new com.mbridge.msdk.out.BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // The view is passed to the loader only after it loads, so the loader receives a
                // filled banner. Failure resets the loader; the other events are only logged.
                mintegralLoader.loadBanner(adView);
                Log.i(TAG, "on load successed");
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                mintegralLoader.reset();
                Log.e(TAG, "on load failed" + s);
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
        adView.load();
    }

    @Override
    public void requestPelvovikBannerAd(Context context, BannerAdLoader2 gal) {
        // Creates the banner for the placement and sets the listener, then the size, then starts
        // the load. The size comes from the first configured size, or 320x50 when the list is null
        // or empty.
        AdView adView = new AdView(context, getPlacementId());
        adView.setAdListener(new BannerAdListener() {
            @Override
            public void onBannerReady(String s) {
                // show() returns the view to display. It is removed from any current parent first,
                // because an Android view can have only one parent and the loader adds it to its
                // own container. gal receives null when show() returns null.
                View view = adView.show();
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                gal.loadBanner(view);
            }

            @Override
            public void onBannerLoadFailed(String s, GError error) {
                Log.d("taggeemee", s);
                // A failure only clears gal's loading state. Click, show and show-failure events
                // are ignored.
                gal.resetLoading();
            }

            @Override
            public void onBannerClick(String s) {

            }

            @Override
            public void onBannerShowed(String s) {

            }

            @Override
            public void onBannerShowFailed(String s, GError error) {

            }
        });

        if (!AppUtils.isCollectionEmpty(getSize())){
            ai.pelvovik.AdSize adSize = new ai.pelvovik.AdSize(getSize().get(0).getAdWidth(),getSize().get(0).getAdHeight());
            adView.setAdSize(adSize);
        }
        else {
            ai.pelvovik.AdSize adSize = new ai.pelvovik.AdSize(320,50);
            adView.setAdSize(adSize);
        }

        // Load ad
        adView.load();
    }
    /**
     * Uses GAMNativeBannerEventHandler with the sizes from getAdSizes, so one request can return a
     * native ad or a banner. Native ads are passed to onNativeAdLoaded. Auto refresh is paused
     * before loading.
     */
    @Override
    public void requestPubmaticNativeAd(Context context, PubmaticAdLoader pubmaticAdLoader) {
        // Init event handler with placement id and ad sizes
        GAMNativeBannerEventHandler eventHandler = new GAMNativeBannerEventHandler(context, getPlacementId(), getAdSizes(context));

        // Configure NativeAd Listener for Native Ads
        eventHandler.configureNativeAd(new GAMNativeBannerEventHandler.NativeAdListener() {
            @Override
            public void onAdReceived(@NonNull NativeAd nativeAd) {
                pubmaticAdLoader.onNativeAdLoaded(nativeAd);
            }
        });
        // Create POBBannerView instance with required params and eventhandler
        POBBannerView bannerView = new POBBannerView(context,"PUBMATIC_PUB_ID", 0, getPlacementId(), eventHandler);

        // Pause banner view auto refresh
        bannerView.pauseAutoRefresh();
        bannerView.pauseAutoRefresh();

        // Fetch ad
        bannerView.loadAd();
    }


    /**
     * Uses DFPBannerEventHandler, so only banners are requested, in the sizes from getAdSizes.
     * Auto refresh is paused before loadAd, so the view does not reload by itself after the first
     * ad.
     */
    @Override
    public void requestPubmaticBannerAd(Context context, PubmaticAdLoader pubmaticAdLoader) {
        // Init event handler with placement id and ad sizes
        DFPBannerEventHandler eventHandler = new DFPBannerEventHandler(context, getPlacementId(), getAdSizes(context));
        // Create POBBannerView instance with required params and eventhandler
        POBBannerView bannerView = new POBBannerView(context,"PUBMATIC_PUB_ID", 0, getPlacementId(), eventHandler);

        // Pause banner view auto refresh
        bannerView.pauseAutoRefresh();

        // Optional: Add POBBannerViewListener
        bannerView.setListener(new POBBannerView.POBBannerViewListener() {

            // TAG for the log messages of this listener
            private final String TAG = "POBBannerViewListener";

            @Override
            public void onAdReceived(@NonNull POBBannerView bannerView) {
                // Detaches the view from any parent before handing it over, as in the other banner
                // paths, so that pubmaticAdLoader can add it to its own container.
                Log.d(TAG, "Ad Received");
                if (bannerView != null && bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                pubmaticAdLoader.onBannerLoaded(bannerView);
            }

            @Override
            public void onAdFailed(@NonNull POBBannerView bannerView, @NonNull POBError error) {
                // Handle failure error
                Log.e(TAG, "onAdFailed");
                // cancelLoad is the only failure signal the loader gets. The POBError itself is
                // not passed on or logged.
                pubmaticAdLoader.cancelLoad();
            }

            @Override
            public void onAdOpened(@NonNull POBBannerView bannerView) {
                // Ad click action is about to begin
                Log.d(TAG, "Ad Opened");
            }

            @Override
            public void onAdClosed(@NonNull POBBannerView bannerView) {
                // Ad click action is completed
                Log.d(TAG, "Ad Closed");
            }

            @Override
            public void onAppLeaving(@NonNull POBBannerView bannerView) {
                // User is about to exit your app
                Log.d(TAG, "App Leaving");
            }

            @Override
            public void onAdImpression(@NonNull POBBannerView bannerView) {
                // Ad is displayed to user.
                Log.d(TAG, "Ad Impression");
            }

            @Override
            public void onAdClicked(@NonNull POBBannerView bannerView) {
                // Ad is clicked by user.
                Log.d(TAG, "Ad Clicked");
            }


        });

        // Fetch ad
        bannerView.loadAd();
    }

    /**
     * Combines the two requests above. Native ads reach pubmaticAdLoader through
     * configureNativeAd, and banners and failures through the banner listener, all from a single
     * loadAd.
     */
    @Override
    public void requestPubmaticCombinedAd(Context context, PubmaticAdLoader pubmaticAdLoader, boolean isPreload) {
        GAMNativeBannerEventHandler eventHandler = new GAMNativeBannerEventHandler(context, getPlacementId(), getAdSizes(context));

        // Configure NativeAd Listener for Native Ads
        eventHandler.configureNativeAd(new GAMNativeBannerEventHandler.NativeAdListener() {
            @Override
            public void onAdReceived(@NonNull NativeAd nativeAd) {
                pubmaticAdLoader.onNativeAdLoaded(nativeAd);
            }
        });

        // Create POBBannerView instance with required params and eventhandler
        POBBannerView bannerView = new POBBannerView(context,"PUBMATIC_PUB_ID", 0, getPlacementId(), eventHandler);

        // Pause banner view auto refresh
        bannerView.pauseAutoRefresh();

        // Optional: Add POBBannerViewListener
        bannerView.setListener(new POBBannerView.POBBannerViewListener() {
            @Override
            public void onAdReceived(@NonNull POBBannerView bannerView) {
                if (bannerView != null && bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                pubmaticAdLoader.onBannerLoaded(bannerView);
            }

            @Override
            public void onAdFailed(@NonNull POBBannerView bannerView, @NonNull POBError error) {
                // Handle failure error
                Log.e(TAG, "onAdFailed");
                // This listener declares no TAG of its own, so the class-level TAG is used for
                // this log line.
                pubmaticAdLoader.cancelLoad();
            }
        });

        bannerView.loadAd();
    }



}
