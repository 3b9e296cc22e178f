/*
 * Loads one interstitial ad through a DorvaDorAdLoader and, on success, keeps its eCPM and
 * tracking URLs and publishes a new InterstitialAdView holding the ad HTML in the companion's
 * currentView. The load callback's onSuccess returns the event listener that later receives click
 * and impression events. showAd starts DorvaDorInterstitialActivity, which takes the view from
 * currentView, so a load must have succeeded first or the screen opens with an empty container.
 * Click and impression events from the view notify the listener and pass each tracking URL to the
 * loader.
 */
package com.dorvador.sdk.mediation.dorvador

import android.content.Context
import android.content.Intent
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.InterstitialAd2
import mediation.InterstitialEventListener
import mediation.MediationAdConfiguration
import bravito.AdLoader
import bravito.InterstitialAdData
import bravito.InterstitialAdView
import bravito.InterstitialListener

/**
 * Loads one interstitial through DorvaDorAdLoader and shows it in DorvaDorInterstitialActivity, which
 * reads the view from the companion object.
 */
class DorvaDorInterstitialAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<InterstitialAd2, AdEventListener>
) : InterstitialAd2, InterstitialListener {

    /**
     * Shared by every instance, so each successful load replaces currentView and instance, and
     * only the most recently loaded ad can be shown.
     */
    companion object {
        lateinit var instance: DorvaDorInterstitialAd
        /**
         * Stays null until the first load succeeds; the activity reads it once in onCreate.
         */
        var currentView: InterstitialAdView? = null
    }

    override fun setListener2(listener: InterstitialEventListener?) {
        this.listener = listener
    }

    /**
     * These three stay null until onAdLoaded, and a null list makes the matching forEach a no-op.
     */
    private var clickUrls: List<String>? = null
    private var impressionUrls: List<String>? = null
    private var ad: Ad? = null

    var listener: InterstitialEventListener? = null; private set
    private var ecpm: Double? = null

    override val ttl: Long get() = configuration.ttl

    override val sdk: SDK get() = SDK.DORVADOR

    override val adType: AdType get() = AdType.INTERSTITIAL

    override fun getEcpm(): Double? = ecpm

    /**
     * Called by the InterstitialAdView because this object is registered as its listener in
     * onAdLoaded.
     */
    override fun onAdClicked() {
        listener?.onAdClicked()
        clickUrls?.forEach { adLoader.value.initialize(it) }
    }

    override fun onAdImpression() {
        listener?.onAdImpression()
        impressionUrls?.forEach { adLoader.value.initialize(it) }
    }

    /**
     * Created on first use, so the same loader serves both the ad request and the tracking calls.
     */
    private val adLoader: Lazy<AdLoader> = lazy { DorvaDorAdLoader() }

    fun loadAd() {

        adLoader.value.loadAd(configuration, configuration.context, AdType.INTERSTITIAL,
            object : bravito.AdRequestListener {
                override fun onAdLoaded(ad: Ad) {
                    this@DorvaDorInterstitialAd.ad = ad

                    // Registering this object as the view's listener routes the view's events into
                    // onAdClicked and onAdImpression.
                    currentView =
                        InterstitialAdView(configuration.context)
                            .apply { setListener(this@DorvaDorInterstitialAd) }
                    clickUrls = ad.tracking?.click
                    impressionUrls = ad.tracking?.impression
                    ecpm = ad.ecpm
                    // If the ad has no HTML, the view is still published but gets no ad data.
                    ad.html?.let { currentView?.interstitialAd = InterstitialAdData(it) }
                    instance = this@DorvaDorInterstitialAd
                    // The as? cast yields null when onSuccess returns a listener of another type,
                    // so events are still tracked but not forwarded.
                    this@DorvaDorInterstitialAd.setListener2(
                        callback.onSuccess(this@DorvaDorInterstitialAd) as? InterstitialEventListener
                    )
                }

                override fun onAdFailed(adError: AdError2) {
                    callback.onFailure(adError)
                }
            })
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from configuration.context,
     * which Android does not require to be an Activity.
     */
    override fun showAd(context: Context) {
        configuration.context.startActivity(
            Intent(
                configuration.context,
                DorvaDorInterstitialActivity::class.java
            ).also { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        )
    }
}
