/*
 * Requests ads for one configured slot from Google Ad Manager, from an Amazon bid followed by an
 * Ad Manager request, from the Dorvador fetcher, and from the Pelvovik banner SDK. Most paths
 * attach the same custom targeting pairs read from app settings, load under placementId, and hand
 * results to a loader or callback supplied by the caller. Banner sizes come from the configured
 * size list, an inline adaptive size, or a medium rectangle fallback. Native and custom-format
 * loaders are built from the templates set, which setDefaults filters against VALID_TEMPLATES, and
 * companion helpers convert slot lists to and from JSON through AdConfig2.getValid.
 */
package com.daltavex.video_public.models

import ai.pelvovik.GError
import ai.pelvovik.banner.AdView
import ai.pelvovik.banner.BannerAdListener
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.dorvador.sdk.mediation.DorvaDorAdLoader
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.helpers.AdAnalytics
import app.media.AppLogger
import com.daltavex.video_public.helpers.AppUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.gson.reflect.TypeToken
import feed.FeedAdLoader
import ads.DorvadorLoader
import ads.CustomFormatClickHandler
import ads.CustomFormatHandler
import ads.BannerLoader
import ads.NativeAdHandler
import adview.AdViewListener
import banner.AdManagerViewHandler
import cache.CachedAd
import clicks.AdManagerClickListener
import com.daltavex.video_public.application.MainApplication.getSettings
import dfp.CustomFormatClickListener
import dfp.CustomFormatListener
import ads.AdManagerLoader
import dfp.NativeAdListener
import fetch.AdFetcher
import listeners.AdEventListener
import mediation.AdError as AdLoadError
import mediation.AdLoaderConfig
import mediation.BannerAd
import mediation.GoogleNativeAd
import mediation.AdLoadListenerAdapter
import mediation.AdBase
import request.AdRequestBuilder
import com.google.gson.annotations.SerializedName
import java.util.HashSet

/**
 * Adds the Ad Manager templates set to the AdConfig2 fields, and includes it in equality and
 * hashing on top of the superclass result.
 */
open class AdSlotDfp: AdConfig2() {

    /**
     * Holds template ids read from the JSON "templates" key and is null until set. After
     * setDefaults it is a non-null set that holds only ids found in VALID_TEMPLATES.
     */
    @SerializedName("templates")
    var templates: Set<String>? = null

    /**
     * Is recomputed on every read with no caching. Because a HashSet collects the sizes,
     * duplicates collapse and array order does not follow config order. For example, configured
     * sizes 320x50, 320x50 and 0x250 yield a single 320x50, plus the adaptive size when enabled.
     * If nothing survives, MEDIUM_RECTANGLE is returned alone, so callers never receive an empty
     * array.
     */
    private val adSizes: Array<AdSize>
        private get() {
            val mAdSizes: MutableSet<AdSize> = HashSet()
            val adSizeObjList = size
            // shouldShowAdaptiveBanner is inherited, and when it returns true the adaptive size is
            // offered alongside the configured sizes rather than replacing them.
            if (shouldShowAdaptiveBanner()) {
                mAdSizes.add(inlineAdaptiveBannerAdSize)
            }
            if (!AppUtils.isCollectionEmpty(adSizeObjList)) {
                for (o in adSizeObjList) {
                    val width = o.adWidth
                    val height = o.adHeight
                    // Skips entries whose width or height is zero or negative without any log.
                    if (isValidSize(width, height)) {
                        mAdSizes.add(AdSize(width, height))
                    }
                }
            }
            // Applies the fallback only when neither the adaptive size nor any configured size was
            // added.
            if (mAdSizes.size <= 0) {
                mAdSizes.add(AdSize.MEDIUM_RECTANGLE)
            }
            return mAdSizes.toTypedArray()
        }

    /**
     * Both dimensions must be strictly positive, so a 0 in either field counts as unset.
     */
    private fun isValidSize(width: Int, height: Int): Boolean {
        return width > 0 && height > 0
    }

    /**
     * Converts the full screen width from pixels to dp and truncates it. For example, 1080 px at
     * density 2.75 gives 392.7, stored as 392 dp. The SDK then picks the height for the current
     * orientation.
     */
    private val inlineAdaptiveBannerAdSize: AdSize
        get() {
            val displayMetrics = MainApplication.getInstance().resources.displayMetrics
            val adWidthPixels = displayMetrics.widthPixels
            val density = displayMetrics.density

            // Screen width in dp
            val adWidth = (adWidthPixels / density).toInt()
            // Passes the application instance as the context, not a caller's context.
            return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(MainApplication.getInstance(), adWidth)
        }

    /**
     * Builds one AdLoader that can deliver a native ad, each allowed custom format and, when
     * loadBanner is true, an Ad Manager banner, all reporting to dfpCallback. New listener objects
     * are created on each call, so loaders never share listener instances.
     */
    open override fun getAdLoader(context: Context, dfpCallback: AdManagerLoader?, startMuted: Boolean,
                             dfpCustomCardDisabled: Boolean, loadBanner: Boolean): AdLoader? {
        // placementId is used as the Ad Manager ad unit for native, custom-format and banner
        // results alike.
        var builder = AdLoader.Builder(context, placementId)
            .withAdListener(AdEventListener(4).apply {
                callback = dfpCallback
            })
            .withNativeAdOptions(NativeAdOptions.Builder()
                .setMediaAspectRatio(getNativeMediaAspectRatio())
                .setRequestMultipleImages(false)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                .setVideoOptions(VideoOptions.Builder()
                    .setStartMuted(startMuted)
                    .build()
                ).build()
            )
            .forNativeAd(NativeAdListener().apply { callback = dfpCallback })


        // Reads the property once, so the contains checks and the loop all work on the same set.
        val templates = templates
        if (!AppUtils.isCollectionEmpty(templates)) {
            // Is true exactly when TEMPLATE_CUSTOM_CARD is in the set.
            val not_supported = templates!!.contains(TEMPLATE_CUSTOM_CARD)
            val script_tag_supported = templates.contains(TEMPLATE_SCRIPT_AD_TAG)
            for (template in templates) {
                val card_ad = TEMPLATE_CUSTOM_CARD == template
                val card_script_ad = TEMPLATE_SCRIPT_AD_TAG == template
                // The custom card template is skipped entirely when dfpCustomCardDisabled is true.
                // Inside the loop, a matching template is always in the set, so the next condition
                // reduces to: card or script tag, and not disabled. Example: with {IMAGE_AD,
                // SCRIPT_AD_TAG} and disabled=true, both templates register with a null click
                // listener. With disabled=false, the script tag template gets the click listener.
                if (!(card_ad && dfpCustomCardDisabled)) {
                    if (card_ad && not_supported && !dfpCustomCardDisabled || card_script_ad && script_tag_supported && !dfpCustomCardDisabled) {
                        builder = builder.forCustomFormatAd(template, CustomFormatListener(dfpCallback),
                            CustomFormatClickListener().apply { callback = dfpCallback })
                    } else {
                        builder = builder.forCustomFormatAd(template,
                            CustomFormatListener(dfpCallback), null)
                    }
                }
            }
        }

        // Registers the banner format on the same builder, using every size from adSizes.
        if (loadBanner) {
            builder.forAdManagerAdView(AdManagerClickListener(0).apply { callback = dfpCallback }, *adSizes)
        }

        return builder.build()
    }

    /**
     * Builds the loader and starts one load with the shared targeting. A null loader means nothing
     * is requested and no callback fires.
     */
    open override fun requestAd(context: Context, dfpCallback: AdManagerLoader?, startMuted: Boolean,
                           dfpCustomCardDisabled: Boolean, loadBanner: Boolean) {
        val adLoader = getAdLoader(context, dfpCallback, startMuted, dfpCustomCardDisabled, loadBanner)
        adLoader?.loadAd(AdManagerAdRequest.Builder()
            .addCustomTargeting("location", getSettings().getLocation())
            .addCustomTargeting("version", 772.toString())
            .addCustomTargeting("version_name", "2.73.2")
            .addCustomTargeting("tenant", getSettings().getTenant().fullName())
            .addCustomTargeting("region", getSettings().getRegion())
            .addCustomTargeting("district", getSettings().getDistrict())
            .addCustomTargeting("device_group", getSettings().getDeviceGroup())
            .addCustomTargeting("app_id", getSettings().getAppId())
            .build())
    }

    /**
     * Values 1 to 4 pass through. Any other value, such as 0, 5 or -3, returns 1, which is also
     * the fallback passed to getIntValue.
     */
    private fun getNativeMediaAspectRatio():Int {
        val nativeMediaAspectRatio = getSettings().getIntValue("NATIVE_ADS_MEDIA_ASPECT_RATIO", 1)
        if (nativeMediaAspectRatio > 0 && nativeMediaAspectRatio < 5) {
            return getSettings().getIntValue("NATIVE_ADS_MEDIA_ASPECT_RATIO", 1)
        }
        return 1
    }

    /**
     * Configures the given view with placementId and adSizes, installs a fresh listener and loads
     * it. The Google SDK allows an ad unit id to be set only once per view, so the caller must
     * pass a view with no id set.
     */
    open override fun requestAd(dfpCallback: AdManagerLoader?, adView: AdManagerAdView) {
        val request = AdManagerAdRequest.Builder()
            .addCustomTargeting("location", getSettings().getLocation())
            .addCustomTargeting("version", 772.toString())
            .addCustomTargeting("version_name", "2.73.2")
            .addCustomTargeting("tenant", getSettings().getTenant().fullName())
            .addCustomTargeting("region", getSettings().getRegion())
            .addCustomTargeting("district", getSettings().getDistrict())
            .addCustomTargeting("device_group", getSettings().getDeviceGroup())
            .addCustomTargeting("app_id", getSettings().getAppId())
            .build()
        adView.adUnitId = placementId
        adView.setAdSizes(*adSizes)

        adView.adListener = AdViewListener(dfpCallback, adView, 3)
        adView.loadAd(request)
    }

    /**
     * Asks Amazon for a bid at one size, either amazonAdSize or 300x250 when it is null, under
     * amazonSlotId. On success, the Ad Manager request carries the bid keywords and is limited to
     * that single size. On failure, the code falls back by adSlotType, compared without case:
     * "banner" starts a banner request on a new AdManagerAdView built from the application
     * instance, "native" or "unified" starts the loader without a banner, and null or any other
     * value starts the loader with a banner.
     */
    open override fun requestAmazonAd(context: Context, dfpCallback: AdManagerLoader?, adView: AdManagerAdView,
                                      adSlotType: String?, startMuted: Boolean, dfpCustomCardDisabled: Boolean) {
        val dtbAdRequest = DTBAdRequest()
        val bidWidth: Int
        val bidHeight: Int
        if (amazonAdSize != null) {
            bidWidth = amazonAdSize.adWidth
            bidHeight = amazonAdSize.adHeight
        } else {
            bidWidth = 300
            bidHeight = 250
        }
        // Is kept so the Ad Manager request in onSuccess uses exactly the size that was bid on.
        val requestSize = AdSize(bidWidth, bidHeight)
        val dtbAdSize = DTBAdSize(bidWidth, bidHeight, amazonSlotId)
        dtbAdRequest.setSizes(dtbAdSize)
        // Both callbacks run later, so they act on the captured arguments, including adView and
        // dfpCallback.
        dtbAdRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                Log.e("AdError", "Oops banner ad load has failed: " + adError.message)
                if ("BANNER".equals(adSlotType, ignoreCase = true)) {
                    requestAd(dfpCallback, AdManagerAdView(MainApplication.getInstance()))
                } else if ("NATIVE".equals(adSlotType, ignoreCase = true) || "UNIFIED".equals(adSlotType, ignoreCase = true)){
                    requestAd(context, dfpCallback, startMuted, dfpCustomCardDisabled, false)
                } else {
                    requestAd(context, dfpCallback, startMuted, dfpCustomCardDisabled, true)
                }
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                // DTBAdUtil returns a builder that already holds the bid targeting, and the shared
                // keys are added on top of it.
                val adRequestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse)
                val request = adRequestBuilder
                    .addCustomTargeting("location", getSettings().getLocation())
                    .addCustomTargeting("version", 772.toString())
                    .addCustomTargeting("version_name", "2.73.2")
                    .addCustomTargeting("tenant", getSettings().getTenant().fullName())
                    .addCustomTargeting("region", getSettings().getRegion())
                    .addCustomTargeting("district", getSettings().getDistrict())
                    .addCustomTargeting("device_group", getSettings().getDeviceGroup())
                    .addCustomTargeting("app_id", getSettings().getAppId())
                    .build()

                // onSuccess sets the ad unit id on the passed adView, so the one-time rule noted
                // on the banner requestAd applies here too.
                adView.adUnitId = placementId
                adView.setAdSizes(requestSize)

                adView.adListener = AdViewListener(dfpCallback, adView, 3)
                adView.loadAd(request)
            }
        })
    }

    /**
     * Same bid-then-load flow as the AdManagerLoader variant, reporting through AdCallback instead.
     */
    open override fun requestAmazonAd(context: Context, adCallback: FeedAdLoader?, adView: AdManagerAdView,
                                      adSlotType: String?, startMuted: Boolean, dfpCustomCardDisabled: Boolean) {
        val dtbAdRequest = DTBAdRequest()
        val bidWidth: Int
        val bidHeight: Int
        if (amazonAdSize != null) {
            bidWidth = amazonAdSize.adWidth
            bidHeight = amazonAdSize.adHeight
        } else {
            bidWidth = 300
            bidHeight = 250
        }
        val requestSize = AdSize(bidWidth, bidHeight)
        val dtbAdSize = DTBAdSize(bidWidth, bidHeight, amazonSlotId)
        dtbAdRequest.setSizes(dtbAdSize)
        dtbAdRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                Log.e("AdError", "Oops banner ad load has failed: " + adError.message)
                if ("BANNER".equals(adSlotType, ignoreCase = true)) {
                    // adCallback is a FeedAdLoader, so each fallback call resolves to the
                    // FeedAdLoader overloads defined below.
                    requestAd(adCallback, AdManagerAdView(MainApplication.getInstance()))
                } else if ("NATIVE".equals(adSlotType, ignoreCase = true) || "UNIFIED".equals(adSlotType, ignoreCase = true)){
                    requestAd(context, adCallback, startMuted, dfpCustomCardDisabled, false)
                } else {
                    requestAd(context, adCallback, startMuted, dfpCustomCardDisabled, true)
                }
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                val adRequestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse)
                val request = adRequestBuilder
                    .addCustomTargeting("location", getSettings().getLocation())
                    .addCustomTargeting("version", 772.toString())
                    .addCustomTargeting("version_name", "2.73.2")
                    .addCustomTargeting("tenant", getSettings().getTenant().fullName())
                    .addCustomTargeting("region", getSettings().getRegion())
                    .addCustomTargeting("district", getSettings().getDistrict())
                    .addCustomTargeting("device_group", getSettings().getDeviceGroup())
                    .addCustomTargeting("app_id", getSettings().getAppId())
                    .build()

                adView.adUnitId = placementId
                adView.setAdSizes(requestSize)

                adView.adListener = AdViewListener(adCallback, adView, 1)
                adView.loadAd(request)
            }
        })
    }

    /**
     * Mirrors the AdManagerLoader banner request. Only the callback type and the integer passed to
     * AdViewListener differ.
     */
    open override fun requestAd(adCallback: FeedAdLoader?, adView: AdManagerAdView) {
        val request = AdManagerAdRequest.Builder()
            .addCustomTargeting("location", getSettings().getLocation())
            .addCustomTargeting("version", 772.toString())
            .addCustomTargeting("version_name", "2.73.2")
            .addCustomTargeting("tenant", getSettings().getTenant().fullName())
            .addCustomTargeting("region", getSettings().getRegion())
            .addCustomTargeting("district", getSettings().getDistrict())
            .addCustomTargeting("device_group", getSettings().getDeviceGroup())
            .addCustomTargeting("app_id", getSettings().getAppId())
            .build()

        adView.adUnitId = placementId
        adView.setAdSizes(*adSizes)

        adView.adListener = AdViewListener(adCallback, adView, 1)
        adView.loadAd(request)
    }

    /**
     * Mirrors the AdManagerLoader loader request. It builds the loader through the FeedAdLoader
     * getAdLoader and skips the load when that returns null.
     */
    open override fun requestAd(context: Context, adCallback: FeedAdLoader?, startMuted: Boolean,
                                dfpCustomCardDisabled: Boolean, loadBanner: Boolean) {
        val adLoader = getAdLoader(context, adCallback, startMuted, dfpCustomCardDisabled, loadBanner)
        val request = AdManagerAdRequest.Builder()
            .addCustomTargeting("location", getSettings().getLocation())
            .addCustomTargeting("version", 772.toString())
            .addCustomTargeting("version_name", "2.73.2")
            .addCustomTargeting("tenant", getSettings().getTenant().fullName())
            .addCustomTargeting("region", getSettings().getRegion())
            .addCustomTargeting("district", getSettings().getDistrict())
            .addCustomTargeting("device_group", getSettings().getDeviceGroup())
            .addCustomTargeting("app_id", getSettings().getAppId())
            .build()
        adLoader?.loadAd(request)
    }

    /**
     * Same template and banner rules as the AdManagerLoader loader, with the AdCallback handlers.
     */
    open override fun getAdLoader(context: Context, adCallback: FeedAdLoader?, startMuted: Boolean, dfpCustomCardDisabled: Boolean, loadBanner: Boolean): AdLoader? {
        // Installs NativeAdHandler, CustomFormatHandler, CustomFormatClickHandler and
        // AdManagerViewHandler in place of the AdManagerLoader-side listeners.
        var builder = AdLoader.Builder(context, placementId)
            .withAdListener(AdEventListener(2).apply { callback = adCallback })
            .withNativeAdOptions(NativeAdOptions.Builder()
                .setMediaAspectRatio(getNativeMediaAspectRatio())
                .setRequestMultipleImages(false)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                .setVideoOptions(VideoOptions.Builder()
                    .setStartMuted(startMuted)
                    .build()
                ).build()
            )
            .forNativeAd(NativeAdHandler().apply { callback = adCallback })


        val templates = templates
        if (!AppUtils.isCollectionEmpty(templates)) {
            val not_supported = templates!!.contains(TEMPLATE_CUSTOM_CARD)
            val script_tag_supported = templates.contains(TEMPLATE_SCRIPT_AD_TAG)
            for (template in templates) {
                val card_ad = TEMPLATE_CUSTOM_CARD == template
                val card_script_ad = TEMPLATE_SCRIPT_AD_TAG == template
                if (!(card_ad && dfpCustomCardDisabled)) {
                    if (card_ad && not_supported && !dfpCustomCardDisabled || card_script_ad && script_tag_supported && !dfpCustomCardDisabled) {
                        builder = builder.forCustomFormatAd(template,
                            CustomFormatHandler(adCallback), CustomFormatClickHandler().apply { callback = adCallback })
                    } else {
                        builder = builder.forCustomFormatAd(template,
                            CustomFormatHandler(adCallback), null)
                    }
                }
            }
        }

        if (loadBanner) {
            builder.forAdManagerAdView(AdManagerViewHandler().apply { callback = adCallback }, *adSizes)
        }

        return builder.build()
    }

    /**
     * Fetches a banner through the Dorvador loader; a loaded ad is handed to the slot, and a failure
     * only marks the slot unavailable.
     */
    open override fun requestDorvadorBannerAd(context: Context, slotCallback: DorvadorLoader, adView: AdManagerAdView) {
        // Sends the same eight targeting pairs through addTargeting on the Dorvador request
        // builder instead of the Ad Manager builder.
        val builder = AdRequestBuilder(context, placementId)
        builder.addTargeting("location", getSettings().getLocation())
        builder.addTargeting("version", 772.toString())
        builder.addTargeting("version_name", "2.73.2")
        builder.addTargeting("tenant", getSettings().getTenant().fullName())
        builder.addTargeting("region", getSettings().getRegion())
        builder.addTargeting("district", getSettings().getDistrict())
        builder.addTargeting("device_group", getSettings().getDeviceGroup())
        builder.addTargeting("app_id", getSettings().getAppId())

        // Kotlin's lazy runs its initializer only once, so both reads of value below get the same
        // object, which is cast to AdLoaderConfig.
        val adLoaderConfig = lazy(DorvaDorAdLoader.Builder.a.e)
        // A loaded banner is stored in slotCallback before the adapter's default handling runs. A
        // failure only sets available to false and does not call super.
        val listener = object : AdLoadListenerAdapter() {
            override fun onBannerAdLoaded(bannerAd: BannerAd) {
                slotCallback.addBannerAd(bannerAd)
                super.onBannerAdLoaded(bannerAd)
            }

            override fun onFailure(loadError: AdLoadError) {
                slotCallback.available = false
            }
        }
        // All three overrides have empty bodies, so clicks, impressions and revenue events stop
        // here.
        val eventListener = object : com.facebook.appevents.e() {
            override fun onAdClicked() {
            }

            override fun onAdImpression() {
            }

            override fun onAdRevenuePaid(value: Double, currencyCode: String, adUnitId: String) {
            }
        }
        (adLoaderConfig.value as AdLoaderConfig).eventListener = eventListener
        AdFetcher(23, listener, adLoaderConfig.value as AdLoaderConfig).fetch(builder.build())
    }

    /**
     * Same flow as the Dorvador banner fetch, but only native results are handed to the slot.
     */
    open override fun requestDorvadorNativeAd(context: Context, slotCallback: DorvadorLoader, startMuted: Boolean,
                                            dfpCustomCardDisabled: Boolean) {
        val builder = AdRequestBuilder(context, placementId)
        builder.addTargeting("location", getSettings().getLocation())
        builder.addTargeting("version", 772.toString())
        builder.addTargeting("version_name", "2.73.2")
        builder.addTargeting("tenant", getSettings().getTenant().fullName())
        builder.addTargeting("region", getSettings().getRegion())
        builder.addTargeting("district", getSettings().getDistrict())
        builder.addTargeting("device_group", getSettings().getDeviceGroup())
        builder.addTargeting("app_id", getSettings().getAppId())

        val adLoaderConfig = lazy(DorvaDorAdLoader.Builder.a.e)
        // Overrides only failure and native loads, so banner or custom-format results fall to the
        // adapter's defaults and never reach slotCallback.
        val listener = object : AdLoadListenerAdapter() {
            override fun onFailure(loadError: AdLoadError) {
                slotCallback.available = false
            }

            override fun onNativeAdLoaded(nativeAd: AdBase) {
                slotCallback.addNativeAd(nativeAd)
                super.onNativeAdLoaded(nativeAd)
            }
        }
        val eventListener = object : com.facebook.appevents.e() {
            override fun onAdClicked() {
            }

            override fun onAdImpression() {
            }

            override fun onAdRevenuePaid(value: Double, currencyCode: String, adUnitId: String) {
            }
        }
        (adLoaderConfig.value as AdLoaderConfig).eventListener = eventListener
        AdFetcher(23, listener, adLoaderConfig.value as AdLoaderConfig).fetch(builder.build())
    }

    /**
     * Uses the same fetch setup, but only custom-format results reach slotCallback, through
     * addCustomFormatAd, and a failure sets available to false.
     */
    open override fun requesAdstertCustomNativeAd(context: Context, slotCallback: DorvadorLoader, startMuted: Boolean,
                                            dfpCustomCardDisabled: Boolean) {
        val builder = AdRequestBuilder(context, placementId)
        builder.addTargeting("location", getSettings().getLocation())
        builder.addTargeting("version", 772.toString())
        builder.addTargeting("version_name", "2.73.2")
        builder.addTargeting("tenant", getSettings().getTenant().fullName())
        builder.addTargeting("region", getSettings().getRegion())
        builder.addTargeting("district", getSettings().getDistrict())
        builder.addTargeting("device_group", getSettings().getDeviceGroup())
        builder.addTargeting("app_id", getSettings().getAppId())

        val adLoaderConfig = lazy(DorvaDorAdLoader.Builder.a.e)
        val listener = object : AdLoadListenerAdapter() {
            override fun onFailure(loadError: AdLoadError) {
                slotCallback.available = false
            }

            override fun onNativeCustomFormatAdLoaded(customFormatAd: GoogleNativeAd) {
                slotCallback.addCustomFormatAd(customFormatAd)
                super.onNativeCustomFormatAdLoaded(customFormatAd)
            }
        }
        val eventListener = object : com.facebook.appevents.e() {
            override fun onAdClicked() {
            }

            override fun onAdImpression() {
            }

            override fun onAdRevenuePaid(value: Double, currencyCode: String, adUnitId: String) {
            }
        }
        (adLoaderConfig.value as AdLoaderConfig).eventListener = eventListener
        AdFetcher(23, listener, adLoaderConfig.value as AdLoaderConfig).fetch(builder.build())
    }

    /**
     * Overrides banner, native and custom-format loads together, so one fetch can feed any of the
     * three add methods on slotCallback.
     */
    open override fun requestDorvadorCombinedAd(context: Context, slotCallback: DorvadorLoader, startMuted: Boolean,
                                            dfpCustomCardDisabled: Boolean) {
        val builder = AdRequestBuilder(context, placementId)
        builder.addTargeting("location", getSettings().getLocation())
        builder.addTargeting("version", 772.toString())
        builder.addTargeting("version_name", "2.73.2")
        builder.addTargeting("tenant", getSettings().getTenant().fullName())
        builder.addTargeting("region", getSettings().getRegion())
        builder.addTargeting("district", getSettings().getDistrict())
        builder.addTargeting("device_group", getSettings().getDeviceGroup())
        builder.addTargeting("app_id", getSettings().getAppId())

        val adLoaderConfig = lazy(DorvaDorAdLoader.Builder.a.e)
        val listener = object : AdLoadListenerAdapter() {
            override fun onBannerAdLoaded(bannerAd: BannerAd) {
                slotCallback.addBannerAd(bannerAd)
                super.onBannerAdLoaded(bannerAd)
            }

            override fun onFailure(loadError: AdLoadError) {
                slotCallback.available = false
            }

            override fun onNativeAdLoaded(nativeAd: AdBase) {
                slotCallback.addNativeAd(nativeAd)
                super.onNativeAdLoaded(nativeAd)
            }

            override fun onNativeCustomFormatAdLoaded(customFormatAd: GoogleNativeAd) {
                slotCallback.addCustomFormatAd(customFormatAd)
                super.onNativeCustomFormatAdLoaded(customFormatAd)
            }
        }
        val eventListener = object : com.facebook.appevents.e() {
            override fun onAdClicked() {
            }

            override fun onAdImpression() {
            }

            override fun onAdRevenuePaid(value: Double, currencyCode: String, adUnitId: String) {
            }
        }
        (adLoaderConfig.value as AdLoaderConfig).eventListener = eventListener
        AdFetcher(23, listener, adLoaderConfig.value as AdLoaderConfig).fetch(builder.build())
    }

    /**
     * Loads a Pelvovik banner under the same placement id; the passed adView is never used, and a
     * ready banner goes straight into the callback's ad cache.
     */
    open override fun requestPelvovikBannerAd(context: Context, pelvovikCallback: BannerLoader, adView: AdManagerAdView) {

        // Is created per call and captured by the listener below, which reads its view once the
        // banner is ready.
        val pelvovikBanner = AdView(context, placementId)

        val adLoaderListener: BannerAdListener? = object:BannerAdListener {
            override fun onBannerReady(s: String?) {
                // Detaches the view from any current parent, because Android refuses to add a view
                // that already has a parent when the cache later places it.
                val view = pelvovikBanner.show()
                if (view != null && view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                // isLoading is cleared on both the ready path and the load-failure path.
                pelvovikCallback.isLoading = false

                val currentTime = System.currentTimeMillis()

                val slot = pelvovikCallback.slot
                // Adds refreshInterval directly to the millisecond clock. For example, a
                // refreshInterval of 30000 loaded at t=1,000,000 expires at 1,030,000.
                val adExpiryTime = slot.refreshInterval + currentTime

                val ad = CachedAd(slot, currentTime, adExpiryTime)
                ad.view = view

                val adCache = pelvovikCallback.cache
                // Logs the cached ad only when ad logging is enabled in settings.
                if (getSettings().isAdLoggingEnabled()) {
                    val label = ad.getLogLabel()
                    AdAnalytics.logAdCached(ad.logContext, label, slot.placementId, slot.type)
                }
                // pendingRequests is decremented before the null check, so the count drops even
                // when the slot has no entry in the cache and the ad is not stored.
                val slotAds = adCache.findSlotAds(slot)
                adCache.pendingRequests--
                if (slotAds == null) {
                    return
                }
                // Marks the cache as having new ads, appends the ad, then notifies the cache with
                // true and a fresh timestamp.
                adCache.hasNewAds = true
                slotAds.ads.add(ad)
                adCache.onSlotAdsUpdated(slotAds, true, System.currentTimeMillis())
            }

            override fun onBannerLoadFailed(s: String?, e: GError?) {
                Log.d("taggeemee", s)
                pelvovikCallback.isLoading = false
            }

            override fun onBannerClick(s: String?) {
            }
            override fun onBannerShowFailed(s: String?, e: GError?) {
            }
            override fun onBannerShowed(s: String?) {
            }

        }

        pelvovikBanner.setAdListener(adLoaderListener)

        // Uses only the first configured size, and falls back to 320x250 when no size is
        // configured.
        if (!AppUtils.isCollectionEmpty(size)) {
            pelvovikBanner.setAdSize(ai.pelvovik.AdSize(size[0].adWidth, size[0].adHeight))
        } else {
            pelvovikBanner.setAdSize(ai.pelvovik.AdSize(320, 250))
        }
        pelvovikBanner.load()
    }

    /**
     * Uses an exact class match, so a subclass instance never equals an AdSlotDfp. Superclass
     * fields must match and templates must be equal, with two null sets counting as equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        if (!super.equals(o)) return false
        val slotDfp = o as AdSlotDfp
        return if (templates != null) templates == slotDfp.templates else slotDfp.templates == null
   }

    /**
     * Stays consistent with equals: 31 times the superclass hash plus the templates hash, or 0
     * when templates is null.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + if (templates != null) templates.hashCode() else 0
        return result
    }

    /**
     * Returns a new set that is never null: a null or empty input gives an empty set. For example,
     * {CUSTOM_CARD, VIDEO_AD} gives {CUSTOM_CARD}, because TEMPLATE_VIDEO_AD is not in
     * VALID_TEMPLATES.
     */
    private fun getValidTemplates(templates: Set<String>?): Set<String> {
        val validTemplatess: MutableSet<String> = HashSet()
        if (!AppUtils.isCollectionEmpty(templates)) {
            for (template in templates!!) {
                if (isValidTemplate(template)) {
                    validTemplatess.add(template)
                }
            }
        }
        return validTemplatess
    }

    /**
     * Runs the superclass defaults first, then replaces templates with its filtered copy, so
     * templates is non-null afterwards.
     */
    override fun setDefaults() {
        super.setDefaults()
        val tempTemplates = templates
        templates = getValidTemplates(tempTemplates)
    }

    companion object {
        private const val TAG = "AdSlotDfp"

        /**
         * Ids are matched as exact strings against entries in templates. Nine of these twelve
         * constants join VALID_TEMPLATES; TEMPLATE_VIDEO_AD, TEMPLATE_GIF_AD and
         * TEMPLATE_FULLSCREEN_VIDEO_AD do not.
         */
        const val TEMPLATE_DFP_THEATRE = "12276895"
        const val TEMPLATE_CUSTOM_CARD = "11951509"
        const val TEMPLATE_IMAGE_AD = "11951815"
        const val TEMPLATE_AD_TAG = "12277192"
        const val TEMPLATE_SCRIPT_AD_TAG = "12277195"
        const val TEMPLATE_FULLSCREEN_VIDEO = "12015730"
        const val TEMPLATE_TWO_IN_ONE_VIDEO = "12026174"
        const val TEMPLATE_DFP_TWO_IN_ONE_VIDEO_AD_TAG = "12330957"
        const val TEMPLATE_DFP_VIDEO_OUTSTREAM_AD_TYPE = "12522770"
        const val TEMPLATE_VIDEO_AD = "11745512"
        const val TEMPLATE_GIF_AD = "11758771"
        const val TEMPLATE_FULLSCREEN_VIDEO_AD = "11801067"
        /**
         * Is a public mutable set filled once in the companion init. Anything added to it
         * elsewhere also passes the setDefaults filter.
         */
        @JvmField
        val VALID_TEMPLATES: MutableSet<String> = HashSet()

        init {
            VALID_TEMPLATES.add(TEMPLATE_IMAGE_AD)
            VALID_TEMPLATES.add(TEMPLATE_CUSTOM_CARD)
            VALID_TEMPLATES.add(TEMPLATE_AD_TAG)
            VALID_TEMPLATES.add(TEMPLATE_SCRIPT_AD_TAG)
            VALID_TEMPLATES.add(TEMPLATE_FULLSCREEN_VIDEO)
            VALID_TEMPLATES.add(TEMPLATE_TWO_IN_ONE_VIDEO)
            VALID_TEMPLATES.add(TEMPLATE_DFP_THEATRE)
            VALID_TEMPLATES.add(TEMPLATE_DFP_TWO_IN_ONE_VIDEO_AD_TAG)
            VALID_TEMPLATES.add(TEMPLATE_DFP_VIDEO_OUTSTREAM_AD_TYPE)
        }

        private fun isValidTemplate(template: String): Boolean {
            return VALID_TEMPLATES.contains(template)
        }

        /**
         * Returns null when the list is null or filters down to nothing, or when serialization
         * throws. IncompatibleClassChangeError is an Error rather than an Exception, which is why
         * it needs its own catch.
         */
        @JvmStatic
        fun toJson(ads: List<AdSlotDfp?>?): String? {
            return try {
                val validAds = AdConfig2.getValid(ads)
                if (AppUtils.isCollectionEmpty(validAds)) {
                    return null
                }
                MainApplication.getGson().toJson(validAds)
            } catch (e: Exception) {
                AppLogger.logException(e)
                null
            } catch (e: IncompatibleClassChangeError) {
                AppLogger.logException(e)
                null
            }
        }

        @JvmStatic
        fun fromJson(adJson: String?): List<AdSlotDfp?>? {
            return try {
                if (TextUtils.isEmpty(adJson)) {
                    return null
                }
                val gson = MainApplication.getGson()
                val listType = object : TypeToken<MutableList<AdSlotDfp?>?>() {}.type
                AdConfig2.getValid(gson.fromJson<MutableList<AdSlotDfp?>>(adJson, listType))
            } catch (e: Exception) {
                AppLogger.logException(e)
                null
            } catch (e: IncompatibleClassChangeError) {
                AppLogger.logException(e)
                null
            }
        }
    }
}
