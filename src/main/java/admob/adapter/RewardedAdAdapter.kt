/*
 * Loads one rewarded ad and acts both as its full-screen callback and as the BannerAd2 handed to
 * the mediation layer. loadAd must be called first: on success the adapter installs itself as the
 * ad's FullScreenContentCallback and keeps the onSuccess result as rewardCallback, if that result
 * is a VideoAdCallback. Later full-screen events are forwarded to that callback, while load and
 * show failures go to AdErrorReporter along with loadCallback.
 */
package admob.adapter

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd2
import mediation.MediationAdConfiguration
import mediation.VideoAdCallback

class RewardedAdAdapter(
    mediationAdConfiguration: MediationAdConfiguration,
    private val loadCallback: AdLoadCallback<BannerAd2, AdEventListener>
) : FullScreenContentCallback(), BannerAd2 {
    private var rewardedAd: RewardedAd? = null
    var rewardCallback: VideoAdCallback? = null
    override val adType: AdType = AdType.REWARDED
    override val sdk: SDK = SDK.ADMOB
    override val ttl: Long = mediationAdConfiguration.ttl
    /**
     * Being a function, this runs after construction, so configuration, although declared below,
     * is already initialized when it is read.
     */
    override fun getEcpm(): Double? = configuration.eCPM
    private val configuration: MediationAdConfiguration = mediationAdConfiguration

    fun loadAd() {
        RewardedAd.load(configuration.context, configuration.adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad.also {
                    it.fullScreenContentCallback = this@RewardedAdAdapter
                }
                // A result that is not a VideoAdCallback leaves rewardCallback null, and every
                // later event is then dropped.
                rewardCallback = loadCallback.onSuccess(this@RewardedAdAdapter) as? VideoAdCallback
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                rewardedAd = null
                // The fixed code 201 is passed regardless of what adError holds.
                AdErrorReporter.report(201, "Failed to load ad", loadCallback)
            }
        })
    }

    override fun onAdClicked() {
        rewardCallback?.onAdClicked()
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // On dismissal the callback gets onVideoReady and then onVideoComplete, in that order.
        rewardCallback?.onVideoReady()
        rewardCallback?.onVideoComplete()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Show failures use the fixed code 202 and the same loadCallback that load failures use.
        AdErrorReporter.report(202, "Failed to show ad", loadCallback)
        super.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdShowedFullScreenContent() {
        rewardCallback?.onVideoStart()
    }

    override fun onAdImpression() {
        rewardCallback?.onAdImpression()
        super.onAdImpression()
    }
}
