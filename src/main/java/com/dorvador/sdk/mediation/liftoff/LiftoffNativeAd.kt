/*
 * Wraps a Vungle native ad as an AdBase, exposing its title, body, call-to-action and sponsored
 * text as the host's native fields and its MediaView as adView. loadAd creates the SDK ad with
 * this object as its listener and loads it either directly or from fetched bid markup; the bid
 * price is recorded only on the bid path. When the SDK reports a load, the ad is bound to views
 * held by this object and then handed to callback.onSuccess, whose result becomes the event
 * listener. SDK impressions and clicks, and the host's recordImpression and release calls, are
 * forwarded to that listener.
 */
package com.dorvador.sdk.mediation.liftoff

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.NativeAdListener
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ui.view.MediaView
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.MediationAdConfiguration

class LiftoffNativeAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<AdBase, AdEventListener>
) : AdBase(), NativeAdListener {

    private var nativeAd: NativeAd? = null
    private var eventListener: AdEventListener? = null

    /**
     * listener and setEventListener share the eventListener backing field, so a write through one
     * is seen by the other.
     */
    var listener: AdEventListener?
        get() = eventListener
        set(value) { eventListener = value }

    override fun setEventListener(listener: AdEventListener?) {
        eventListener = listener
    }

    override val ttl: Long get() = configuration.ttl

    /**
     * destroy undoes the view registration made in onAdLoaded.
     */
    override fun destroy() {
        nativeAd?.unregisterView()
    }

    override val sdk: SDK get() = SDK.LIFTOFF
    override val adType: AdType get() = AdType.NATIVE

    private var price: Double? = null
    override fun getEcpm(): Double? = price

    override val hasMedia: Boolean get() = true

    override val isReady: Boolean get() = false


    override val store: String? get() = nativeAd?.appIcon
    override val imageUrl: String? get() = nativeAd?.appIcon

    override val headline: String? get() = nativeAd?.adTitle
    override val body: String? get() = nativeAd?.adBodyText
    override val callToAction: String? get() = nativeAd?.adCallToActionText
    override val advertiser: String? get() = nativeAd?.adSponsoredText
    override val rating: String? get() = null
    override val branding: DSPBranding? get() = null

    /**
     * These three views are created once per instance from the configuration's context and reused
     * by every load. Only mediaView is exposed through adView; container and iconView are used
     * only in the registration in onAdLoaded.
     */
    private val mediaView: MediaView = MediaView(configuration.context)
    override val adView: View get() = mediaView
    private val container: FrameLayout = FrameLayout(configuration.context)
    private val iconView: ImageView = ImageView(configuration.context)

    override fun recordImpression() {
        super.recordImpression()
        listener?.onAdImpression()
    }

    override fun release() {
        super.release()
        listener?.onAdClicked()
    }

    fun loadAd(token: String?) {
        nativeAd = NativeAd(configuration.context, configuration.adUnitId).also {
            it.adListener = this
        }

        if (configuration.isHeadersBinding && token != null) {
            // Fetch the bid first, then load the ad from the bid's markup
            LiftoffApiService.fetchAd(configuration.adUnitId, token).subscribe(
                { callback.onFailure(AdError2(204, it.message)) },
                {
                    // A null or empty bid response loads nothing and reports a failure.
                    it?.seatbid?.firstOrNull()?.bid?.firstOrNull()?.also { bid ->
                        this.price = bid.price
                        nativeAd?.load(bid.adm)
                    } ?: callback.onFailure(AdError2(204, "No bid"))
                }
            )
        } else {
            nativeAd?.load()
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Registration happens before onSuccess, so the ad is already bound to its views when the
        // host receives it. All three views are passed in as clickable views.
        nativeAd?.registerViewForInteraction(container, mediaView, iconView, listOf(mediaView, container, iconView))
        // Unlike the interstitial and rewarded wrappers, this needs no cast because onSuccess
        // already returns an AdEventListener.
        listener = callback.onSuccess(this)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdStart(baseAd: BaseAd) = Unit
    override fun onAdImpression(baseAd: BaseAd) { listener?.onAdImpression() }
    override fun onAdClicked(baseAd: BaseAd) { listener?.onAdClicked() }
    override fun onAdEnd(baseAd: BaseAd) = Unit
    override fun onAdLeftApplication(baseAd: BaseAd) = Unit
}
