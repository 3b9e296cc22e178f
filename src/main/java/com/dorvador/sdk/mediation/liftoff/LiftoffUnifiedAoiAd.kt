/*
 * Wraps a Vungle interstitial as a bidding ad for the mediation layer. loadAd creates the
 * interstitial and makes this object its listener. If isHeadersBinding is set and a token is
 * given, it fetches a bid, records its price and loads from the bid's markup; otherwise it loads
 * directly. When the SDK reports a load, the value returned by the load callback's onSuccess
 * becomes the listener for open, impression, close and click events. Load and play failures both
 * go to the callback's onFailure.
 */
package com.dorvador.sdk.mediation.liftoff

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import mediation.AdEventListener
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.BiddingAd
import mediation.FullScreenAdListener
import mediation.MediationAdConfiguration

class LiftoffUnifiedAoiAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BiddingAd, AdEventListener>) : BiddingAd, InterstitialAdListener {

    private var interstitialAd: InterstitialAd? = null
    /**
     * Stays null until onAdLoaded, and also if onSuccess returns something that is not a
     * FullScreenAdListener; in either case display events are silently dropped.
     */
    var interstitialCallback: FullScreenAdListener? = null
    override val ttl: Long
        get() {
            return mediationAdConfiguration.ttl
        }
    override val sdk: SDK
        get() {
            return SDK.LIFTOFF
        }
    override val adType: AdType
        get() {
            return AdType.UNIFIED_AOI
        }
    /**
     * Set only on the bid path, so getEcpm returns null after a direct load.
     */
    var price: Double? = null
        private set

    override fun getEcpm(): Double? = price

    fun loadAd(token: String?) {
        interstitialAd = InterstitialAd(mediationAdConfiguration.context, mediationAdConfiguration.adUnitId, AdConfig())
        // The listener is attached before any load starts, so load results reach this object.
        interstitialAd?.adListener = this

        if (mediationAdConfiguration.isHeadersBinding && token != null) {
            // Fetch the bid first, then load the ad from its markup
            CallbackBridge.subscribe(
                LiftoffApiService.fetchAd(mediationAdConfiguration.adUnitId, token),
                { callback.onFailure(AdError2(204, it.message)) },
                { liftoffAdResponse: LiftoffAdResponse? ->
                    val liftoffBid = liftoffAdResponse?.seatbid?.firstOrNull()?.bid?.firstOrNull()
                    // A null response, or empty seatbid or bid lists, all yield null through
                    // firstOrNull and are reported as code 204.
                    if (liftoffBid == null) {
                        callback.onFailure(AdError2(204, "No bid in response"))
                    } else {
                        price = liftoffBid.price
                        interstitialAd?.load(liftoffBid.adm)
                    }
                },
            )
        } else {
            interstitialAd?.load()
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        interstitialCallback = (callback.onSuccess(this) as? FullScreenAdListener)
    }

    override fun onAdStart(baseAd: BaseAd) {
        interstitialCallback?.onAdOpened()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        interstitialCallback?.onAdImpression()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        interstitialCallback?.onAdClosed()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        interstitialCallback?.onAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {

    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // Play failures are sent to the same load callback, not to interstitialCallback.
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }
}
