/*
 * Loads a native ad through a DorvaDorAdLoader, wraps it as NativeAd2 inside a NativeAdWrapper
 * with the configuration's ttl and hands that to the callback. The listener returned by onSuccess
 * is kept on the outer loader and can be replaced through NativeAd2.setListener. The ad's
 * lifecycle hooks report to that listener and pass tracking URLs to the same loader. One loader
 * object holds a single listener, so a second loadAd overwrites the listener from the first.
 */
package com.dorvador.sdk.mediation.dorvador

import android.content.Context
import android.view.View
import com.dorvador.sdk.mediation.AdType
import mediation.AdBase
import mediation.AdContent
import mediation.AdEventListener
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.MediationAdConfiguration
import bravito.AdLoader
import bravito.NativeAdWrapper

class DorvaDorNativeAdLoader {

    private var callback: AdLoadCallback<AdBase, AdEventListener>? = null
    private var listener: AdEventListener? = null

    /**
     * Lazy, so one loader is created on first use and shared by loading and tracking.
     */
    private val tracker: AdLoader by lazy { DorvaDorAdLoader() }

    fun loadAd(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdBase, AdEventListener>
    ) {
        this.callback = callback
        tracker.loadAd(configuration, configuration.context, AdType.NATIVE, object : bravito.AdRequestListener {
            override fun onAdLoaded(ad: Ad) {
                // The listener returned here becomes the target of the events NativeAd2 reports.
                listener = callback.onSuccess(
                    NativeAdWrapper(
                        NativeAd2(ad, configuration.context),
                        configuration.ttl
                    )
                )
            }

            override fun onAdFailed(adError: AdError2) {
                callback.onFailure(adError)
            }
        })

    }


    /**
     * Inner so that it can reach the enclosing loader's listener and tracker.
     */
    inner class NativeAd2(private val ad: Ad, context: Context): AdContent() {

        /**
         * Has nothing to do because every field is filled in init.
         */
        override fun prepare() { }

        /**
         * Fills the AdContent fields once, at construction; the media view shows ad.mainImage
         * through a MediaContent whose first two arguments are null.
         */
        init {
            title = ad.title
            advertiser = ad.body
            body = ad.cta
            store = ad.logo
            branding = ad.dspBranding
            mediaView = MediaView(context).also { it.mediaContent = MediaContent(null, null, ad.mainImage) }
            price = ad.ecpm
            callToAction = ad.mainImage
            icon = ad.destUrl
            isOverlay = false
            hasVideo = false
        }

        override fun trackView(
            container: View,
            parentLayout: View?,
            clickableViews: Map<String, View>?
        ) {
            // Only delegates, with no tracking of its own.
            super.trackView(container, parentLayout, clickableViews)
        }

        // Reports a click and fires the click tracking URLs
        override fun onAdShown() {
            super.onAdShown()
            listener?.onAdClicked()
            ad.tracking?.click?.forEach { tracker.initialize(it) }
        }

        // Reports an impression and fires the impression tracking URLs
        override fun onAdClicked2() {
            super.onAdClicked2()
            listener?.onAdImpression()
            ad.tracking?.impression?.forEach { tracker.initialize(it) }
        }

        /**
         * Writes the outer loader's field, so the new listener applies to every NativeAd2 from
         * this loader.
         */
        override fun setListener(listener: AdEventListener?) {
            this@DorvaDorNativeAdLoader.listener = listener
        }
    }
}
