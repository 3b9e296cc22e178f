/*
 * Loads one Ad Manager interstitial for a mediation layer and exposes it as a BiddingAd of type
 * UNIFIED_AOI, with SDK, TTL and eCPM taken from the configuration. loadAd builds the request from
 * the configuration and its targeting and passes this object as the load callback. A successful
 * load stores the ad, hands the loader to callback.onSuccess, keeps the returned listener as
 * showCallback, and then attaches a full-screen callback that forwards clicks, closes, impressions
 * and shows (as onAdOpened). A failed load goes to callback.onFailure as an AdError2.
 */
package app.ads2

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BiddingAd
import mediation.FullScreenAdListener
import mediation.MediationAdConfiguration

class InterstitialAdLoader(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BiddingAd, AdEventListener>
) : AdManagerInterstitialAdLoadCallback(), BiddingAd {

    override val adType = AdType.UNIFIED_AOI

    override val sdk = SDK.GAM

    override val ttl = configuration.ttl

    override fun getEcpm(): Double? = configuration.eCPM

    var showCallback: FullScreenAdListener? = null

    /**
     * Reading this before onAdLoaded has run throws UninitializedPropertyAccessException.
     */
    private lateinit var interstitialAd: AdManagerInterstitialAd

    fun loadAd() {
        val request = AdManagerRequests.buildRequest(configuration, configuration.adTargeting)
        AdManagerInterstitialAd.load(
            configuration.context,
            configuration.adUnitId,
            request,
            this
        )
    }

    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        super.onAdLoaded(ad)
        interstitialAd = ad
        // showCallback is assigned before the content callback below is attached; a result that is
        // not a FullScreenAdListener leaves it null, and the events are then dropped.
        callback.onSuccess(this).let { showCallback = it as? FullScreenAdListener }
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                showCallback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                showCallback?.onAdClosed()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                showCallback?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                showCallback?.onAdOpened()
            }
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        callback.onFailure(AdError2(loadAdError.code, loadAdError.message))
    }
}
