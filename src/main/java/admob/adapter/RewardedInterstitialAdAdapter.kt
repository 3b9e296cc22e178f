/*
 * Loads one rewarded interstitial ad and serves both as its FullScreenContentCallback and as the
 * BannerAd2 given to the mediation layer. Calling loadAd starts the request; when it succeeds, the
 * adapter registers itself for the ad's full-screen events and stores the onSuccess result as
 * rewardCallback when that result is a VideoAdCallback. Show, dismiss, click and impression events
 * then flow through rewardCallback, while load and show failures are sent to AdErrorReporter with
 * loadCallback.
 */
package admob.adapter

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd2
import mediation.MediationAdConfiguration
import mediation.VideoAdCallback

class RewardedInterstitialAdAdapter(
    mediationAdConfiguration: MediationAdConfiguration,
    private val loadCallback: AdLoadCallback<BannerAd2, AdEventListener>
) : FullScreenContentCallback(), BannerAd2 {
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    var rewardCallback: VideoAdCallback? = null
    override val adType: AdType = AdType.REWARDED_INTERSTITIAL
    override val sdk: SDK = SDK.ADMOB
    override val ttl: Long = mediationAdConfiguration.ttl
    /**
     * This getter reads configuration only when called, after construction, so the property
     * declared on the next line is already set.
     */
    override fun getEcpm(): Double? = configuration.eCPM
    private val configuration: MediationAdConfiguration = mediationAdConfiguration

    fun loadAd() {
        RewardedInterstitialAd.load(
            configuration.context,
            configuration.adUnitId,
            AdRequest.Builder().build(),
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    rewardedInterstitialAd = ad.also {
                        // Registering here, before onSuccess is called, means the ad's full-screen
                        // events reach this adapter from the moment the mediation layer can show
                        // it.
                        it.fullScreenContentCallback = this@RewardedInterstitialAdAdapter
                    }
                    // If onSuccess returns anything other than a VideoAdCallback, the cast yields
                    // null and every forwarded event is silently skipped.
                    rewardCallback = loadCallback.onSuccess(this@RewardedInterstitialAdAdapter) as? VideoAdCallback
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    rewardedInterstitialAd = null
                    // The fixed code 201 is reported whatever adError contains, and the stored ad
                    // is cleared first.
                    AdErrorReporter.report(201, "Failed to load ad", loadCallback)
                }
            })
    }

    override fun onAdClicked() {
        rewardCallback?.onAdClicked()
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // Dismissal triggers onVideoReady followed by onVideoComplete on the same callback.
        rewardCallback?.onVideoReady()
        rewardCallback?.onVideoComplete()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // A show failure is reported with the fixed code 202 through the same loadCallback used
        // for load failures.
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
