package com.dorvador.sdk.mediation.dorvador

import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import mediation.AdError2
import mediation.AdEventListener
import mediation.BannerAd
import mediation.MediationAdConfiguration
import mediation.AdLoadCallback
import bravito.AdRequestListener
import bravito.AdLoader
import bravito.BannerAdData
import bravito.BannerAdView
import bravito.BannerListener

/**
 * Implementation of a banner ad for DorvaDor SDK.
 */
internal class DorvaDorBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd, AdEventListener>
) : BannerAd, BannerListener {

    /**
     * Listener for handling banner ad events.
     */
    var listener: AdEventListener? = null
        /**
         * Set only through setAdListener2.
         */
        private set

    /**
     * Ad loader responsible for programmatically fetching and managing ads.
     */
    private val adLoader: AdLoader by lazy { DorvaDorAdLoader() }

    /**
     * View component representing the banner ad.
     */
    private var bannerView: BannerAdView? = null

    /**
     * URLs for tracking user clicks on the ad.
     */
    private var clickTrackingUrls: List<String>? = null

    /**
     * URLs for tracking ad impressions when displayed.
     */
    private var impressionTrackingUrls: List<String>? = null

    /**
     * Sets the ad event listener.
     */
    override fun setAdListener2(listener: AdEventListener?) {
        this.listener = listener
    }

    /**
     * Retrieves the timeout duration for the ad in milliseconds.
     *
     * @return Timeout duration in milliseconds.
     */
    override val ttl: Long
        get() = configuration.ttl

    /**
     * Not implemented yet; calling it throws [NotImplementedError].
     */
    @Suppress("EmptyMethod")
    override fun destroy() {
        TODO("Not yet implemented")
    }

    /**
     * Descriptor of the SDK associated with this ad, indicating the ad provider.
     */
    override val sdk: SDK
        get() = SDK.DORVADOR

    /**
     * Type of the ad, specifying that this instance represents a banner ad.
     */
    override val adType: AdType
        get() = AdType.BANNER

    /**
     * View representation of the ad, capable of rendering UI components.
     */
    override fun getView(): View? = bannerView

    /**
     * Handles ad click events, notifies the listener, and triggers click tracking URLs.
     */
    override fun onAdClicked() {
        listener?.onAdClicked()
        // The listener is notified first, then each click URL is passed to adLoader.initialize.
        clickTrackingUrls?.forEach { adLoader.initialize(it) }
    }

    /**
     * Handles ad impression events, notifies the listener, and triggers impression tracking URLs.
     */
    @Suppress("EmptyMethod")
    override fun onAdImpression() {
        listener?.onAdImpression()
        // The listener is notified first, then each impression URL is passed to
        // adLoader.initialize.
        impressionTrackingUrls?.forEach { adLoader.initialize(it) }
    }

    /**
     * Loads an ad programmatically.
     */
    fun loadBanner() {
        adLoader.loadAd(
            configuration = configuration,
            context = configuration.context,
            type = AdType.BANNER,
            callback = object : AdRequestListener {
                override fun onAdLoaded(ad: Ad) {
                    // Each successful load builds a new view that replaces the previous one. This
                    // ad is its listener, so its clicks and impressions reach onAdClicked and
                    // onAdImpression.
                    bannerView = BannerAdView(configuration.context)
                        .also { it.setListener(this@DorvaDorBannerAd) }
                    // Tracking lists are replaced on every load. Missing tracking clears them, so
                    // no URLs are passed on.
                    clickTrackingUrls = ad.tracking?.click
                    impressionTrackingUrls = ad.tracking?.impression
                    ecpm = ad.ecpm
                    // If html is null, no banner data is set, yet the view is kept and success is
                    // still reported.
                    ad.html?.let {
                        bannerView?.bannerAd =
                            BannerAdData(
                                it,
                                ad.size?.width ?: 320,
                                ad.size?.height ?: 50
                            )
                    }
                    // The listener returned by onSuccess becomes the event listener. Events before
                    // this point reach no listener, but tracking URLs are still passed on.
                    setAdListener2(callback.onSuccess(this@DorvaDorBannerAd))
                }

                override fun onAdFailed(adError: AdError2) {
                    // Failure is forwarded unchanged. The view, tracking lists and listener keep
                    // their earlier values.
                    callback.onFailure(adError)
                }

            }
        )
    }

    /**
     * Retrieves the eCPM (effective cost per mille) of the ad.
     */
    private var ecpm: Double? = null
        /**
         * Set only when an ad loads. Otherwise it stays null.
         */
        private set

    override fun getEcpm(): Double? = ecpm
}
