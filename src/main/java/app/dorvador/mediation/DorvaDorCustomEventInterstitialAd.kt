/*
 * Connects an ad SDK's interstitial load and show flow to the Google Mobile Ads mediation
 * interstitial contract. loadAd builds a loader with a load listener and an event listener and
 * requests the placement from the server parameters. On success the loaded ad is kept, and
 * loadCallback returns the interstitial callback. showAd later uses that ad, and the event
 * listener uses the callback to report impressions and clicks. Calls must go in the order loadAd,
 * a successful load, then showAd, or the safe calls do nothing.
 */
package app.dorvador.mediation

import android.app.Activity
import android.content.Context
import com.dorvador.sdk.mediation.DorvaDorAdLoader
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import mediation.AdError2
import mediation.AdListener2
import mediation.AdLoadListenerAdapter
import mediation.AdRequest2
import mediation.InterstitialAd2

class DorvaDorCustomEventInterstitialAd(
    private val configuration: MediationInterstitialAdConfiguration,
    private val loadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
    private val serverParams: ServerParameter?
) : MediationInterstitialAd {
    /**
     * Null until a load succeeds; both reporting paths and the show-failure report depend on it.
     */
    private var interstitialCallback: MediationInterstitialAdCallback? = null
    /**
     * Kept from onInterstitialAdLoaded so showAd can display the ad later; it stays null if the
     * load fails.
     */
    private var interstitialAd: InterstitialAd2? = null

    fun loadAd() {
        val adLoader =
            DorvaDorAdLoader.builder()
                .setEventsListener(InterstitialLoadListener())
                .addAdLoaderListener(InterstitialEventListener())
                .build()
        adLoader.loadAd(
            AdRequest2.createBuilder(
                configuration.context,
                serverParams?.placementId ?: ""
            )
                .setIntegrationVersion(serverParams?.yieldGroupBidPriceRange)
                .build()
        )
    }

    /**
     * Shows the ad only with an Activity context. Any other Context is logged and reported as
     * failure code 506 instead. If no ad has loaded, the safe call leaves nothing shown.
     */
    override fun showAd(context: Context) {
        if (context is Activity) {
            com.dorvador.sdk.mediation.util.sdkLogger.invoke("CustomMediationEvent", "interstitial ad shown")
            interstitialAd?.showAd(context)
        } else {
            com.dorvador.sdk.mediation.util.sdkLogger
                .invoke("CustomMediationEvent", "interstitial failed activity context is required")
            // This report is dropped if showAd runs before a successful load, because the callback
            // is still null then.
            interstitialCallback?.onAdFailedToShow(AdError(506, "Activity context is required", ""))
        }
    }

    inner class InterstitialLoadListener : AdLoadListenerAdapter() {
        override fun onFailure(adError: AdError2) {
            com.dorvador.sdk.mediation.util.sdkLogger
                .invoke("CustomMediationEvent", "interstitial ad call failed with error ${adError.errorMessage}")
            // Maps the SDK error into a Google AdError with the same code, and a null message is
            // replaced.
            loadCallback.onFailure(AdError(adError.code, adError.errorMessage ?: "", ""))
        }

        override fun onInterstitialAdLoaded(interstitialAd: InterstitialAd2) {
            super.onInterstitialAdLoaded(interstitialAd)
            com.dorvador.sdk.mediation.util.sdkLogger
                .invoke("CustomMediationEvent", "interstitial ad call success with eCPM ${interstitialAd.getEcpm()}")
            // The ad is stored before onSuccess, so a showAd call triggered by the success is able
            // to find it.
            this@DorvaDorCustomEventInterstitialAd.interstitialAd = interstitialAd
            interstitialCallback = loadCallback.onSuccess(this@DorvaDorCustomEventInterstitialAd)
        }
    }

    inner class InterstitialEventListener : AdListener2() {
        override fun onAdImpression() {
            interstitialCallback?.reportAdImpression()
        }

        /**
         * Opening and closing are not forwarded to the mediation callback; only impressions and
         * clicks are.
         */
        override fun onAdOpened() {
        }

        override fun onAdClosed() {
        }

        override fun onAdClicked() {
            interstitialCallback?.reportAdClicked()
        }
    }
}
