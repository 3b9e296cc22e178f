/*
 * Loads a Google rewarded interstitial through Ad Manager and relays its full-screen lifecycle to
 * the mediation layer. On a successful load, this object becomes the ad's
 * FullScreenContentCallback and keeps the load callback's returned listener when it is a
 * VideoAdCallback. Load failures are reported as error 201 and show failures as error 202. Show,
 * impression and click events become video start, impression and click calls on that listener.
 */
package app.ads2

import admob.adapter.AdErrorReporter
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.MediationAdConfiguration
import mediation.BannerAd2
import mediation.VideoAdCallback

class GamRewardedInterstitialAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd2, AdEventListener>
) : FullScreenContentCallback(),
    BannerAd2 {
    /**
     * Null until a load succeeds, and cleared again when a load fails.
     */
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    var listener: VideoAdCallback? = null
    /**
     * Fixed at construction from configuration.eCPM.
     */
    private val ecpm: Double? = configuration.eCPM

    override val ttl: Long get() = configuration.ttl

    override val sdk: SDK get() = SDK.GAM

    override val adType: AdType get() = AdType.REWARDED_INTERSTITIAL

    override fun getEcpm(): Double? = ecpm

    fun load() {
        val request = AdManagerRequests.buildRequest(configuration, configuration.adTargeting)
        RewardedInterstitialAd.load(
            configuration.context,
            configuration.adUnitId,
            request,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(p0: RewardedInterstitialAd) {
                    rewardedInterstitialAd = p0
                    rewardedInterstitialAd?.fullScreenContentCallback =
                        this@GamRewardedInterstitialAd
                    // The as? cast stores null when onSuccess returns a listener that is not a
                    // VideoAdCallback, and later events are then dropped.
                    listener = callback.onSuccess(this@GamRewardedInterstitialAd) as? VideoAdCallback
                }


                override fun onAdFailedToLoad(p0: LoadAdError) {
                    rewardedInterstitialAd = null

                    AdErrorReporter.report(201, "Failed to load ad", callback)
                }

            })
    }

    override fun onAdClicked() {

        // The listener hears the click before the base FullScreenContentCallback handler runs.
        listener?.onAdClicked()
        super.onAdClicked()
    }

    /**
     * Dismissal is reported as onVideoReady followed by onVideoComplete, in that order.
     */
    override fun onAdDismissedFullScreenContent() {
        listener?.onVideoReady()
        listener?.onVideoComplete()
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        AdErrorReporter.report(202, "Failed to show ad", callback)
        super.onAdFailedToShowFullScreenContent(p0)
    }

    override fun onAdImpression() {
        listener?.onAdImpression()
        super.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        listener?.onVideoStart()
    }
}
