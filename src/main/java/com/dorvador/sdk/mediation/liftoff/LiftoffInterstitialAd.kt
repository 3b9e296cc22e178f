/*
 * Wraps a Vungle interstitial as an InterstitialAd2 and acts as its own SDK listener, turning SDK
 * callbacks into calls on the host's load callback and event listener. loadAd builds the SDK ad
 * and loads it directly, or, when header binding is on and a token is given, fetches a bid first
 * and loads that bid's markup. A successful load hands this object to callback.onSuccess, and the
 * returned listener receives the later open, impression, click and close events. showAd plays the
 * ad only when the SDK reports that it can play.
 */
package com.dorvador.sdk.mediation.liftoff

import android.app.Activity
import android.content.Context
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
import mediation.InterstitialAd2
import mediation.InterstitialEventListener
import mediation.MediationAdConfiguration
import admob.adapter.AdErrorReporter

class LiftoffInterstitialAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<InterstitialAd2, AdEventListener>
) : InterstitialAd2, InterstitialAdListener {

    private var interstitialAd: InterstitialAd? = null
    private var eventListener: InterstitialEventListener? = null

    override val ttl: Long get() = configuration.ttl

    override fun setListener2(listener: InterstitialEventListener?) {
        eventListener = listener
    }

    override val sdk: SDK get() = SDK.LIFTOFF
    override val adType: AdType get() = AdType.INTERSTITIAL

    private var price: Double? = null
    override fun getEcpm(): Double? = price

    fun loadAd(token: String?) {
        // Each call replaces any earlier SDK ad object. Setting this object as its listener sends
        // every SDK callback below back through this class.
        interstitialAd = InterstitialAd(configuration.context, configuration.adUnitId, AdConfig()).also {
            it.adListener = this
        }

        // The bid path needs both the header-binding flag and a non-null token. If either is
        // missing, the ad loads without markup and price stays null, so getEcpm returns null.
        if (configuration.isHeadersBinding && token != null) {
            // Fetch the bid first, then load the ad from the bid's markup
            LiftoffApiService.fetchAd(configuration.adUnitId, token).subscribe(
                { callback.onFailure(AdError2(204, it.message)) },
                {
                    // A null or empty bid response loads nothing and reports a failure.
                    it?.seatbid?.firstOrNull()?.bid?.firstOrNull()?.also { bid ->
                        this.price = bid.price
                        interstitialAd?.load(bid.adm)
                    } ?: callback.onFailure(AdError2(204, "No bid"))
                }
            )
        } else {
            interstitialAd?.load()
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // The safe cast leaves eventListener null when onSuccess returns something that is not an
        // InterstitialEventListener, and this replaces any listener set earlier through
        // setListener2.
        eventListener = callback.onSuccess(this) as? InterstitialEventListener
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdStart(baseAd: BaseAd) { eventListener?.onAdOpened() }
    override fun onAdImpression(baseAd: BaseAd) { eventListener?.onAdImpression() }
    override fun onAdEnd(baseAd: BaseAd) { eventListener?.onAdClosed() }
    override fun onAdClicked(baseAd: BaseAd) { eventListener?.onAdClicked() }
    override fun onAdLeftApplication(baseAd: BaseAd) = Unit

    override fun showAd(context: Context) {
        if (context is Activity) {
            // If the SDK says the ad cannot play, the call returns without playing or reporting
            // anything.
            if (interstitialAd?.canPlayAd() == true) interstitialAd?.play()
        } else {
            AdErrorReporter.report(101, "Activity context is required", callback)
        }
    }
}
