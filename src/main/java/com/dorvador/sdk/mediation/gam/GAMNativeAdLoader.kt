/*
 * Loads Google native ads or Google custom-format native ads through AdLoader, and the loader
 * object acts as its own AdListener. A load method first stores its callback. It then builds the
 * request, and a companion handler wraps each loaded ad and hands it to that callback. The
 * listener returned by onSuccess is kept in adEventListener and gets clicks and impressions. The
 * wrapper's setListener, or the custom-format callback, can replace that listener later. A load
 * failure is sent to every callback stored on the instance. So one instance used for both kinds of
 * load would report a single failure twice.
 */
package com.dorvador.sdk.mediation.gam

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.ads2.AdManagerRequests
import app.ads2.GamCustomFormatNativeAd
import app.ads2.GamNativeAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import mediation.AdContent
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdBase
import mediation.GoogleNativeAd
import mediation.MediationAdConfiguration

class GAMNativeAdLoader : AdListener() {
    /**
     * Set only by loadNativeAd; read by onAdFailedToLoad and onNativeAdLoaded.
     */
    private var nativeAdCallback: AdLoadCallback<AdBase, AdEventListener>? = null
    /**
     * Set only by loadCustomFormatAd; read by onAdFailedToLoad and onCustomFormatAdLoaded.
     */
    private var customFormatCallback: AdLoadCallback<GoogleNativeAd, AdEventListener>? = null
    /**
     * Shared by the AdListener overrides, NativeAdWrapper and both companion handlers. The last
     * writer wins.
     */
    private var adEventListener: AdEventListener? = null

    fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdBase, AdEventListener>
    ) {
        // Stored before loadAd, so the success and failure paths can find the callback when the
        // SDK responds.
        nativeAdCallback = callback

        // Inside these lambdas, this is the GAMNativeAdLoader, so the companion handler can reach
        // the loader's fields. The options request custom mute-this-ad and put AdChoices in the
        // top-right corner.
        val adLoader = AdLoader.Builder(configuration.context, configuration.adUnitId)
            .forNativeAd { nativeAd ->
                onNativeAdLoaded(configuration, this, nativeAd)
            }
            .withAdListener(this)
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setRequestCustomMuteThisAd(true)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build()
            )
            .build()

        adLoader.loadAd(AdManagerRequests.buildRequest(configuration, configuration.adTargeting))
    }

    fun loadCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<GoogleNativeAd, AdEventListener>
    ) {
        customFormatCallback = callback

        val adLoaderBuilder = AdLoader.Builder(configuration.context, configuration.adUnitId)

        // Registers one handler for each format id. When nativeCustomFormatId is null, no custom
        // format is registered. The null third argument means no custom-click handler.
        configuration.nativeCustomFormatId?.forEach { formatId ->
            adLoaderBuilder.forCustomFormatAd(formatId, { nativeCustomFormatAd ->
                onCustomFormatAdLoaded(configuration, this, nativeCustomFormatAd)
            }, null)
        }

        val adLoader = adLoaderBuilder
            .withAdListener(this)
            .build()

        adLoader.loadAd(AdManagerRequests.buildRequest(configuration, configuration.adTargeting))
    }

    override fun onAdClicked() {
        super.onAdClicked()
        adEventListener?.onAdClicked()
    }

    /**
     * The error code and message are copied into AdError2 for each stored callback. A callback
     * that was never set is skipped.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        nativeAdCallback?.onFailure(
            AdError2(error.code, error.message)
        )
        customFormatCallback?.onFailure(
            AdError2(error.code, error.message)
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        adEventListener?.onAdImpression()
    }

    /**
     * Declared inner so that setListener can write the enclosing loader's adEventListener.
     */
    inner class NativeAdWrapper(
        private val nativeAd: NativeAd,
        private val adView: NativeAdView,
    ) : AdContent() {
        /**
         * Fills the mediation fields from the Google ad assets. The icon is reduced to its URI
         * string, and a missing icon or URI leaves it null.
         */
        init {
            title = nativeAd.headline
            body = nativeAd.body
            callToAction = nativeAd.callToAction
            icon = nativeAd.icon?.uri?.toString()
            mediaView = adView.mediaView
            rating = nativeAd.starRating
            isOverlay = true

            // Only the first image is exposed as imageUrl. With no images, imageUrl keeps its
            // default.
            if (nativeAd.images.isNotEmpty()) {
                imageUrl = nativeAd.images[0].uri.toString()
            }
        }

        override fun setListener(listener: AdEventListener?) {
            // Replaces the listener that was set from onSuccess, so later clicks and impressions
            // go to the new listener.
            adEventListener = listener
        }

        /**
         * Swaps the container's first child into the NativeAdView so Google can track it. This
         * happens only when the container is a ViewGroup with at least one child. Otherwise only
         * the superclass call runs.
         */
        override fun trackView(
            container: View,
            listener: View?,
            clickableViews: Map<String, View>?
        ) {
            super.trackView(container, listener, clickableViews)

            container
                .let { it as? ViewGroup }
                ?.let { viewGroup ->
                    // The container's first child is moved into the NativeAdView, which takes its place
                    val view = viewGroup.children.firstOrNull() ?: return

                    viewGroup.removeView(view)

                    // Views are looked up by fixed keys. A missing key, or a null map, leaves that
                    // asset view null.
                    adView.headlineView = clickableViews?.get("headline")
                    adView.bodyView = clickableViews?.get("body")
                    adView.iconView = clickableViews?.get("icon")
                    adView.callToActionView = clickableViews?.get("cta")
                    adView.starRatingView = clickableViews?.get("starRating")

                    adView.removeView(view)
                    adView.addView(view)
                    adView.setNativeAd(nativeAd)

                    (adView.parent as? ViewGroup)?.removeView(adView)

                    // Without an index, addView appends adView at the end of the container's
                    // children.
                    viewGroup.addView(adView)
                }
        }

        override fun prepare() {
            nativeAd.destroy()
        }
    }

    companion object {
        /**
         * Runs when a native ad loads. It wraps the ad in a NativeAdView that has a fresh
         * MediaView, so the wrapper's mediaView is never null. The wrapper is priced with eCPM and
         * gets the configured ttl as its timeout. If no native callback is stored, adEventListener
         * becomes null.
         */
        private fun onNativeAdLoaded(
            configuration: MediationAdConfiguration,
            loader: GAMNativeAdLoader,
            nativeAd: NativeAd
        ) {
            val adView = NativeAdView(configuration.context).apply {
                mediaView = MediaView(configuration.context)
            }

            val adContent = loader.NativeAdWrapper(
                nativeAd,
                adView
            ).apply {
                price = configuration.eCPM
            }

            val ttl = configuration.ttl

            val gamNativeAd = GamNativeAd(
                mapper = adContent,
                timeout = ttl
            )

            loader.adEventListener = loader
                .nativeAdCallback
                ?.onSuccess(gamNativeAd)
        }

        /**
         * Wraps the custom-format ad and passes ttl as its startTime. The lambda lets the wrapped
         * ad set the loader's listener later. The value returned by onSuccess is stored right
         * away.
         */
        private fun onCustomFormatAdLoaded(
            configuration: MediationAdConfiguration,
            loader: GAMNativeAdLoader,
            nativeCustomFormatAd: NativeCustomFormatAd
        ) {
            val ttl = configuration.ttl

            val customFormatNativeAd = GamCustomFormatNativeAd(
                nativeAd = nativeCustomFormatAd,
                startTime = ttl,
                callback = { listener ->
                    loader.adEventListener = listener
                }
            )

            loader.adEventListener = loader
                .customFormatCallback
                ?.onSuccess(customFormatNativeAd)
        }
    }
}
