/*
 * Loads a DorvaDor native ad and hands it to Google Mobile Ads mediation as a
 * UnifiedNativeAdMapper. loadAd builds a loader with two listeners and preloads an ad for the
 * placement from the server parameters. When the ad loads, NativeAdListener downloads its images
 * on a background coroutine, then on the main thread builds a NativeAdMapper and passes it to
 * loadCallback.onSuccess. The callback that call returns is kept in nativeAdCallback, and
 * AdEventListener uses it to report clicks and impressions. Load failures are turned into a Google
 * AdError and sent to loadCallback.onFailure.
 */
package com.dorvador.sdk.mediation.customevent

import app.dorvador.mediation.MediationImageAssets
import app.dorvador.mediation.ServerParameter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dorvador.sdk.mediation.DorvaDorAdLoader
import com.dorvador.sdk.mediation.util.sdkLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediation.AdBase
import mediation.AdListener3
import mediation.AdError2
import mediation.AdLoadListenerAdapter
import mediation.AdRequest2 as AdRequest

class DorvaDorCustomEventNativeAd(private val configuration: MediationNativeAdConfiguration,
                                private val loadCallback:
                                MediationAdLoadCallback<UnifiedNativeAdMapper,
                                        MediationNativeAdCallback>,
                                private val bidParams : ServerParameter?) {

    /**
     * Stays null until onSuccess returns on the main thread, so the safe calls in AdEventListener
     * drop any click or impression reported before that.
     */
    private var nativeAdCallback: MediationNativeAdCallback? = null

    fun loadAd() {
        val adLoader = DorvaDorAdLoader.builder().setEventsListener(NativeAdListener())
            .addAdListener(AdEventListener()).build()
        // With no server parameters the placement ID falls back to an empty string and the
        // integration version is null; the bid price range is what gets passed as the integration
        // version.
        adLoader.preloadAd(AdRequest.createBuilder(configuration.context, bidParams?.placementId ?: "")
            .setIntegrationVersion(bidParams?.yieldGroupBidPriceRange).build())
    }

    inner class AdEventListener : AdListener3() {
        override fun onAdClicked() {
            nativeAdCallback?.reportAdClicked()
        }

        override fun onAdImpression() {
            nativeAdCallback?.reportAdImpression()
        }
    }

    inner class NativeAdListener: AdLoadListenerAdapter() {
        override fun onFailure(adError: AdError2) {
            sdkLogger("CustomMediationEvent", "Native ad call failed with error ${adError.errorMessage}")
            // A null error message becomes an empty string, and the error domain argument is left
            // empty.
            loadCallback.onFailure(AdError(adError.code, adError.errorMessage ?:"", ""))

        }

        override fun onNativeAdLoaded(ad: AdBase) {
            super.onNativeAdLoaded(ad)
            // GlobalScope.launch runs on the default dispatcher, so the image downloads stay off
            // the main thread.
            GlobalScope.launch {
                // Icon and main image are downloaded one after the other, skipping missing URLs
                val mediationImages = ad.imageUrl?.let { DorvaDorNativeAdImage.downloadImage(configuration.context, it) }
                val storeImage = ad.store?.let { DorvaDorNativeAdImage.downloadImage(configuration.context, it) }
                // onSuccess and the write to nativeAdCallback happen on the main thread, after
                // both downloads have finished or been skipped.
                withContext(Dispatchers.Main) {
                    sdkLogger("CustomMediationEvent", "Native ad loaded with eCPM ${ad.getEcpm()}")
                    nativeAdCallback = loadCallback.onSuccess(NativeAdMapper(
                        configuration.context, ad, MediationImageAssets(mediationImages, storeImage)
                    ))
                }

            }

        }

    }

    /**
     * Copies the loaded ad's text, media view and downloaded images into the Google mapper, and
     * forwards clicks, impressions and view tracking back to the DorvaDor ad.
     */
    inner class NativeAdMapper(private val context: Context ,
        private val nativeAd: AdBase, images: MediationImageAssets): UnifiedNativeAdMapper() {

        init {
            nativeAd.callToAction?.let { this.setCallToAction(it) }
            nativeAd.body?.let { this.setBody(it) }
            // Any null field is left unset.
            nativeAd.headline?.let { this.setHeadline(it) }
            // Both override flags come from fields of the loaded ad, so each ad decides whether
            // the mapper takes over click handling and impression recording.
            this.overrideClickHandling = nativeAd.hasMedia
            this.overrideImpressionRecording = nativeAd.isReady
            nativeAd.adView?.let { this.mediaView = it }
            images.icon?.let { this.icon = it }
            // The image list never holds more than one entry: the second downloaded image, if one
            // exists.
            images.image?.let { this.images = mutableListOf<NativeAd.Image>(it)}
        }

        override fun handleClick(view: View) {
            super.handleClick(view)
            // A null rating means no intent is sent. Otherwise it is parsed as a URI and opened
            // with ACTION_VIEW, and the ad is released only after the activity has been started.
            nativeAd.rating?.let {
               val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                // NEW_TASK is needed because context comes from the mediation configuration and
                // may not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
               context.startActivity(intent)
                nativeAd.release()
            }
        }

        override fun recordImpression() {
            super.recordImpression()
            nativeAd.recordImpression()
        }

        override fun trackViews(view: View, clickableAssetView: MutableMap<String, View>, nonClickableAssetView: MutableMap<String, View>) {
            super.trackViews(view, clickableAssetView, nonClickableAssetView)

            // Clicks on any clickable asset are routed through handleClick
            clickableAssetView.entries.iterator().forEach { entry ->
                entry.value.setOnClickListener {
                    handleClick(it)
                }
            }
             // No impression is recorded here: Google Mobile Ads calls recordImpression once the ad
             // is seen.
            nativeAd.trackView(view, null, clickableAssetView)
        }

    }
}
