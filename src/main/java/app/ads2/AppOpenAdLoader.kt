/*
 * Loads one Google app-open ad for a mediation layer and exposes it as a BiddingAd whose type,
 * SDK, TTL and eCPM come from the configuration. loadAd starts the request with this object as the
 * load callback. On success the ad gets a full-screen callback that forwards clicks, impressions,
 * closes and show failures to showCallback, and the loader hands itself to callback.onSuccess,
 * whose result becomes showCallback. A failed load goes to callback.onFailure as an AdError2.
 */
package app.ads2

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BiddingAd
import mediation.FullScreenAdListener
import mediation.MediationAdConfiguration

class AppOpenAdLoader(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BiddingAd, AdEventListener>
) : AppOpenAd.AppOpenAdLoadCallback(), BiddingAd {

    override val adType = AdType.APP_OPEN

    override val sdk = SDK.GAM

    override val ttl = configuration.ttl

    override fun getEcpm(): Double? = configuration.eCPM

    var showCallback: FullScreenAdListener? = null

    private var appOpenAd: AppOpenAd? = null

    fun loadAd() {
        AppOpenAd.load(
            configuration.context,
            configuration.adUnitId,
            AdManagerRequests.buildRequest(configuration, configuration.adTargeting),
            this
        )
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        super.onAdLoaded(ad)
        appOpenAd = ad
        // The content callback is attached before onSuccess runs, so it is in place before the
        // loader is handed to the mediation layer.
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                showCallback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                // Clearing the reference on dismiss or show failure keeps no used ad around; a
                // dismissal also starts a new load on this same loader, which will call onSuccess
                // again when it completes.
                appOpenAd = null
                showCallback?.onAdClosed()
                // Preload the next app-open ad once this one is dismissed
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(inAdError: AdError) {
                appOpenAd = null
                showCallback?.onFailure(AdError2(inAdError.code, inAdError.message))
            }

            override fun onAdShowedFullScreenContent() {
                showCallback?.onAdImpression()
            }
        }
        // A result that is not a FullScreenAdListener leaves showCallback null, and the forwarded
        // events are then dropped.
        callback.onSuccess(this).let { showCallback = it as? FullScreenAdListener }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        callback.onFailure(AdError2(loadAdError.code, loadAdError.message))
    }
}
