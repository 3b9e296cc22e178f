/*
 * Loads one native ad through the Google Mobile Ads AdLoader and hands it to the mediation layer
 * as a NativeAdapter wrapping a NativeAdMapper. loadAd must run first, because it stores the load
 * callback that onNativeAdLoaded and onAdFailedToLoad report to. Whatever that callback's
 * onSuccess returns becomes adCallback, and this AdListener forwards clicks and impressions to it;
 * the mapper can replace it through setListener. The mapper copies the ad's text and image fields
 * into AdContent, and trackView rebuilds the caller's view tree so the NativeAdView wraps the
 * caller's content.
 */
package admob.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import mediation.AdBase
import mediation.AdContent
import mediation.AdEventListener
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.MediationAdConfiguration

class AdMobNativeAdapter : AdListener() {

    /**
     * Receives forwarded clicks and impressions; it is set from the load callback's success result
     * or replaced through the mapper's setListener.
     */
    private var adCallback: AdEventListener? = null
    private var loadCallback: AdLoadCallback<AdBase, AdEventListener>? = null

    fun loadAd(configuration: MediationAdConfiguration, loadCallback: AdLoadCallback<AdBase, AdEventListener>) {
        this.loadCallback = loadCallback
        // This adapter is passed as the AdListener, so load failures and later click and
        // impression events all arrive on its own overrides below.
        AdLoader.Builder(configuration.context, configuration.adUnitId).forNativeAd {
            onNativeAdLoaded(configuration, it)
        }.withAdListener(this).withNativeAdOptions(
            NativeAdOptions.Builder()
                .setRequestCustomMuteThisAd(true)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()
        ).build().loadAd(AdRequest.Builder().build())
    }

    private fun onNativeAdLoaded(configuration: MediationAdConfiguration, nativeAd: NativeAd) {
        // The NativeAdView gets its own MediaView before mapping, so the mapper can expose it as
        // AdContent.mediaView before trackView ever runs.
        val adView = NativeAdView(configuration.context).apply {
            mediaView = MediaView(configuration.context)
        }
        // The listener returned by onSuccess replaces adCallback; it stays null if loadCallback
        // was never stored.
        adCallback = loadCallback?.onSuccess(
            NativeAdapter(
                NativeAdMapper(nativeAd, adView).apply { price = configuration.eCPM },
                configuration.ttl
            )
        )
    }

    override fun onAdClicked() {
        super.onAdClicked()
        adCallback?.onAdClicked()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        adCallback?.onAdImpression()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        loadCallback?.onFailure(AdError2(error.code, error.message))
    }

    private fun setAdCallback(listener: AdEventListener?) {
        adCallback = listener
    }

    /**
     * Declared inner so that setListener can reach the outer adapter's private setAdCallback.
     */
    inner class NativeAdMapper(private val nativeAd: NativeAd, private val adView: NativeAdView) : AdContent() {
        init {
            title = nativeAd.headline
            body = nativeAd.body
            advertiser = nativeAd.advertiser
            callToAction = nativeAd.callToAction
            // icon stays null when the ad has none.
            icon = nativeAd.icon?.uri?.toString()
            mediaView = adView.mediaView
            isOverlay = true
            // imageUrl stays unset when the ad has no images.
            if (nativeAd.images.isNotEmpty()) {
                imageUrl = nativeAd.images[0].uri.toString()
            }
        }

        override fun trackView(containerView: View, adUnitView: View?, imageUrlsMap: Map<String, View>?) {
            super.trackView(containerView, adUnitView, imageUrlsMap)
            // Moves the container's first child into the AdMob native view and puts that view in its place
            (containerView as? ViewGroup)?.children?.firstOrNull()?.let { contentView ->
                (containerView as? ViewGroup)?.removeView(contentView)
                // Keys "headline", "body", "icon" and "cta" in the map register the caller's views
                // as the matching asset views; a missing key sets that asset view to null.
                adView.headlineView = imageUrlsMap?.get("headline")
                adView.bodyView = imageUrlsMap?.get("body")
                adView.iconView = imageUrlsMap?.get("icon")
                adView.callToActionView = imageUrlsMap?.get("cta")
                // Removing before adding means the content is never added twice if it is already a
                // child of adView.
                adView.removeView(contentView)
                adView.addView(contentView)
                adView.setNativeAd(nativeAd)
                // addView throws when a view already has a parent, so adView is detached first,
                // for example when trackView runs a second time.
                adView.parent?.let { parent ->
                    (parent as? ViewGroup)?.removeView(adView)
                }
                (containerView as? ViewGroup)?.addView(adView)
            }
        }

        override fun prepare() {
            nativeAd.destroy()
        }

        /**
         * The new listener is stored on the outer adapter, so it receives the clicks and
         * impressions that the AdListener overrides forward.
         */
        override fun setListener(listener: AdEventListener?) {
            setAdCallback(listener)
        }
    }
}
