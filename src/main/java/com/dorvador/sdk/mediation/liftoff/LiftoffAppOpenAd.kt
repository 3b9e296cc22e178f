/*
 * Wraps a Vungle interstitial as an app-open BiddingAd for the mediation layer. loadAd creates the
 * interstitial with this object as its listener. It then loads either header-bid markup fetched
 * through LiftoffApiService or loads directly, and load failures go to callback.onFailure. When
 * the SDK reports a load, callback.onSuccess returns the listener that receives later open, click,
 * impression, play-failure and close events.
 */
package com.dorvador.sdk.mediation.liftoff

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BiddingAd
import mediation.FullScreenAdListener
import mediation.MediationAdConfiguration

class LiftoffAppOpenAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BiddingAd, AdEventListener>,
) : InterstitialAdListener,
    BiddingAd {
    private var interstitialAd: InterstitialAd? = null

    override val ttl: Long
        get() = configuration.ttl
    override val sdk: SDK
        get() = SDK.LIFTOFF
    override val adType: AdType
        get() = AdType.APP_OPEN
    var price: Double? = null
        private set

    override fun getEcpm(): Double? = price

    var listener: FullScreenAdListener? = null

    fun loadAd(bidToken: String?) {
        interstitialAd =
            InterstitialAd(
                configuration.context,
                configuration.adUnitId,
                AdConfig(),
            ).apply { setAdListener(this@LiftoffAppOpenAd) }

        // Header bidding is used only when it is enabled and a token exists; a failed fetch or a
        // response without a first seat and bid reports code 204.
        if (configuration.isHeadersBinding && bidToken != null) {
            CallbackBridge.subscribe(
                LiftoffApiService.fetchAd(configuration.adUnitId, bidToken),
                { callback.onFailure(AdError2(204, it.message)) },
                { ad ->
                    ad?.seatbid?.firstOrNull()?.bid?.firstOrNull()?.also {
                        // The price is stored before loading, so getEcpm can return it once the
                        // load succeeds.
                        price = it.price
                        interstitialAd?.load(it.adm)
                    } ?: callback.onFailure(AdError2(204, "No bid"))
                },
            )
        } else {
            interstitialAd?.load()
        }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked()
    }

    /**
     * The listener is detached before close is signalled, so no later SDK events reach this
     * object.
     */
    override fun onAdEnd(baseAd: BaseAd) {
        interstitialAd?.setAdListener(null)
        listener?.onAdClosed()
    }

    override fun onAdFailedToLoad(
        baseAd: BaseAd,
        adError: VungleError,
    ) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdFailedToPlay(
        baseAd: BaseAd,
        adError: VungleError,
    ) {
        listener?.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdImpression(baseAd: BaseAd) {
        listener?.onAdImpression()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // A listener that is not a FullScreenAdListener becomes null, and later events are then
        // dropped.
        listener = callback.onSuccess(this) as? FullScreenAdListener
    }

    override fun onAdStart(baseAd: BaseAd) {
        listener?.onAdOpened()
    }
}
