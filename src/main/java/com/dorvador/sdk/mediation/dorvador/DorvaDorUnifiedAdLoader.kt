/*
 * Loads one unified ad through a lazily created DorvaDorAdLoader and exposes the result as an
 * AdSet holding either a banner or a native ad. load() sends the request, and the response's
 * adType chooses a branch. That branch fills bannerAd or nativeAd, then passes this object to
 * unifiedAdCallback.onSuccess, whose returned listener becomes the shared event listener. Both
 * inner classes route their listener setters back to that one field, so the banner view, the
 * native wrapper and the set all notify the same listener. Tracking URL lists from the response
 * are passed to the loader's initialize on click and impression.
 */
package com.dorvador.sdk.mediation.dorvador

import android.content.Context
import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import mediation.AdBase
import mediation.AdContent
import mediation.AdEventListener
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.AdSet
import mediation.BannerAd
import mediation.GoogleNativeAd
import mediation.MediationAdConfiguration
import admob.adapter.AdErrorReporter
import bravito.AdLoader
import bravito.AdRequestListener
import bravito.BannerAdData
import bravito.BannerAdView
import bravito.BannerListener
import bravito.NativeAdWrapper

internal class DorvaDorUnifiedAdLoader(
    private val configuration: MediationAdConfiguration,
    private val unifiedAdCallback: AdLoadCallback<AdSet, AdEventListener>,
) : AdSet, BannerListener {

    /**
     * lazy defers building DorvaDorAdLoader until load() or a tracking callback first reads value,
     * and that one instance then serves both requests and tracking.
     */
    private val tracker = lazy<AdLoader> { DorvaDorAdLoader() }

    /**
     * Set only in the BANNER branch and null for native results.
     */
    private var bannerView: BannerAdView? = null
    private var bannerAd: BannerAd? = null

    /**
     * Set only in the NATIVE branch, so adBase is null when a banner loaded.
     */
    private var nativeAd: AdBase? = null

    private var adInfo: GoogleNativeAd? = null
    private var listener: AdEventListener? = null

    /**
     * Captured from a banner response; when tracking is absent these stay null and clicks or
     * impressions only reach the listener.
     */
    private var clickUrls: List<String>? = null
    private var impressionUrls: List<String>? = null
    /**
     * Each call replaces the single listener shared with both inner ad classes; passing null stops
     * event forwarding.
     */
    override fun setEventListener(listener: AdEventListener?) {
        this.listener = listener
    }

    fun getEventListener(): AdEventListener? = listener

    override val contentAd: BannerAd? get() = bannerAd

    override val ttl: Long get() = configuration.ttl

    override val adBase: AdBase? get() = nativeAd

    override val googleAd: GoogleNativeAd? get() = adInfo

    override val sdk: SDK get() = SDK.DORVADOR

    override val adType: AdType get() = AdType.UNIFIED

    /**
     * BannerAdView calls this as a BannerListener; the listener is told first, then each click URL
     * goes to the loader once per click.
     */
    override fun onAdClicked() {
        listener?.onAdClicked()
        clickUrls?.forEach { item -> tracker.value.initialize(item) }
    }

    override fun onAdImpression() {
        listener?.onAdImpression()
        impressionUrls?.forEach { item -> tracker.value.initialize(item) }
    }

    /**
     * Getters return null until this succeeds, and a second call overwrites fields from the
     * earlier response.
     */
    fun load() {
        tracker.value.loadAd(configuration, configuration.context, AdType.UNIFIED, object :
            AdRequestListener {
            override fun onAdLoaded(adData: Ad) {
                when (adData.adType) {
                    AdType.BANNER -> {
                        bannerView = BannerAdView(configuration.context).apply {
                            setListener(this@DorvaDorUnifiedAdLoader)
                        }

                        clickUrls = adData.tracking?.click
                        impressionUrls = adData.tracking?.impression

                        adData.html?.let {
                            // Missing dimensions fall back to 320x50, so a width of 300 with no
                            // size height gives 300x50; without html the view gets no banner data
                            // but the banner is still reported as loaded.
                            bannerView?.bannerAd = BannerAdData(it, adData.size?.width ?: 320, adData.size?.height ?: 50)
                        }

                        bannerAd = DorvaDorBannerAd(configuration, bannerView)
                        // Ad state is filled in before onSuccess, so the callback already sees it,
                        // and its returned listener is stored as the shared one.
                        setEventListener(unifiedAdCallback.onSuccess(this@DorvaDorUnifiedAdLoader))

                    }
                    AdType.NATIVE -> {
                        // Native tracking URLs are read later from the response itself, not from
                        // clickUrls.
                        nativeAd = NativeAdWrapper(NativeAd2(adData, configuration.context), configuration.ttl)
                        setEventListener(unifiedAdCallback.onSuccess(this@DorvaDorUnifiedAdLoader))
                    }
                    else -> {
                        // Reports the unsupported ad type with error code 505
                        AdErrorReporter.report(
                            505,
                            "Unsupported Ad type received",
                            unifiedAdCallback,
                        )
                    }
                }
            }

            // No field is set on failure, so every getter stays null.
            override fun onAdFailed(adError: AdError2) {
                unifiedAdCallback.onFailure(adError)
            }
        })
    }

    /**
     * Banner handle returned as contentAd; it owns nothing to release, so destroy does nothing,
     * and getView returns the view built in load().
     */
    inner class DorvaDorBannerAd(private val configuration: MediationAdConfiguration, private val bannerView: BannerAdView?) : BannerAd {

        override fun setAdListener2(listener: AdEventListener?) {
            setEventListener(listener)
        }

        override val adType: AdType get() = AdType.UNIFIED

        override val sdk: SDK get() = SDK.DORVADOR

        override val ttl: Long get() = configuration.ttl

        override fun destroy() = Unit

        override fun getView(): View? = bannerView
    }

    /**
     * Copies response fields into AdContent once at construction and keeps the response for
     * tracking; the media view shows mainImage.
     */
    inner class NativeAd2(private val ad: Ad, context: Context) : AdContent() {

        init {
            title = ad.title
            advertiser = ad.body
            body = ad.cta
            store = ad.logo
            branding = ad.dspBranding
            mediaView = MediaView(context).apply { mediaContent = MediaContent(null, null, ad.mainImage) }
            callToAction = ad.mainImage
            icon = ad.destUrl
            hasVideo = false
            isOverlay = false
        }

        override fun prepare() {

        }

        override fun trackView(clickable: View, customView: View?, mediaView: Map<String, View>?) {
            super.trackView(clickable, customView, mediaView)
        }

        override fun onAdShown() {
            super.onAdShown()
            listener?.onAdClicked()
            ad.tracking?.click?.forEach { tracker.value.initialize(it) }
        }

        override fun onAdClicked2() {
            super.onAdClicked2()
            listener?.onAdImpression()
            ad.tracking?.impression?.forEach { tracker.value.initialize(it) }
        }

        /**
         * Writes the outer shared field, so this also changes what banner and set callbacks
         * notify.
         */
        override fun setListener(listener: AdEventListener?) = setEventListener(listener)
    }
}
