/*
 * Wraps a Vungle rewarded ad for the host's mediation layer and follows the same load flow as the
 * other wrappers: a direct load, or, under header binding, a bid fetch whose markup and price are
 * used. A successful load passes this object to callback.onSuccess and keeps the result as the
 * video callback. SDK start, impression, click and reward events are then forwarded to that
 * callback, and the reward is reported as video completion.
 */
package com.dorvador.sdk.mediation.liftoff

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd2
import mediation.MediationAdConfiguration
import mediation.VideoAdCallback

class LiftoffRewardedAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd2, AdEventListener>
) : BannerAd2, RewardedAdListener {

    private var rewardedAd: RewardedAd? = null
    /**
     * eventListener is public and is overwritten on every successful load, so a value set from
     * outside before onAdLoaded is replaced by the cast result, or by null if the cast fails.
     */
    var eventListener: VideoAdCallback? = null

    override val ttl: Long get() = configuration.ttl

    override val sdk: SDK get() = SDK.LIFTOFF
    override val adType: AdType get() = AdType.REWARDED

    private var price: Double? = null
    override fun getEcpm(): Double? = price

    fun loadAd(token: String?) {
        // Each call replaces the previous SDK ad object, with this object as its listener.
        rewardedAd = RewardedAd(configuration.context, configuration.adUnitId, AdConfig()).also {
            it.adListener = this
        }

        if (configuration.isHeadersBinding && token != null) {
            // Fetch the bid first, then load the ad from the bid's markup
            LiftoffApiService.fetchAd(configuration.adUnitId, token).subscribe(
                { callback.onFailure(AdError2(204, it.message)) },
                {
                    // Price is set only on this path. A null or empty bid response loads nothing
                    // and reports a failure.
                    it?.seatbid?.firstOrNull()?.bid?.firstOrNull()?.also { bid ->
                        this.price = bid.price
                        rewardedAd?.load(bid.adm)
                    } ?: callback.onFailure(AdError2(204, "No bid"))
                }
            )
        } else {
            rewardedAd?.load()
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        eventListener = callback.onSuccess(this) as? VideoAdCallback
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdStart(baseAd: BaseAd) { eventListener?.onVideoStart() }
    override fun onAdImpression(baseAd: BaseAd) { eventListener?.onAdImpression() }
    /**
     * onAdEnd and onAdLeftApplication forward nothing, so the callback never hears a close event.
     */
    override fun onAdEnd(baseAd: BaseAd) = Unit
    override fun onAdClicked(baseAd: BaseAd) { eventListener?.onAdClicked() }
    override fun onAdLeftApplication(baseAd: BaseAd) = Unit
    override fun onAdRewarded(baseAd: BaseAd) { eventListener?.onVideoComplete() }
}
