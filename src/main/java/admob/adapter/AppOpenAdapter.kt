/*
 * Loads an AdMob app-open ad and adapts it to the mediation BiddingAd contract. loadAd passes this
 * object as the load callback. onAdLoaded stores the ad, wires its full-screen callbacks, then
 * reports success and keeps the listener that onSuccess returns. onAdFailedToLoad forwards the
 * error code and message instead. Full-screen events are relayed to that listener, and a dismissal
 * clears the stored ad and starts a fresh load.
 */
package admob.adapter

import app.ads2.AdManagerRequests

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import mediation.AdError2
import mediation.AdLoadCallback
import mediation.BiddingAd
import mediation.FullScreenAdListener
import mediation.AdEventListener
import mediation.MediationAdConfiguration

class AppOpenAdapter(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BiddingAd, AdEventListener>
) : AppOpenAd.AppOpenAdLoadCallback(), BiddingAd {

    /**
     * Holds the most recently loaded ad; it is set back to null after a dismissal or a failed
     * show.
     */
    private var appOpenAd: AppOpenAd? = null
    var fullScreenCallback: FullScreenAdListener? = null

    override val adType: AdType = AdType.APP_OPEN
    override val sdk: SDK = SDK.ADMOB
    override val ttl: Long = configuration.ttl
    override fun getEcpm(): Double? = configuration.eCPM


    fun loadAd() {
        AppOpenAd.load(
            configuration.context,
            configuration.adUnitId,
            AdManagerRequests.buildRequest(configuration, configuration.adTargeting),
            this
        )
    }

    override fun onAdLoaded(p0: AppOpenAd) {
        super.onAdLoaded(p0)
        appOpenAd = p0
        // The handlers read fullScreenCallback when each event fires, so the listener assigned at
        // the end of this method still receives them.
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                fullScreenCallback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                fullScreenCallback?.onAdClosed()
                // Reloading here calls onAdLoaded again, which means callback.onSuccess runs once
                // more for the same adapter.
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                fullScreenCallback?.onFailure(AdError2(adError.code, adError.message))
            }

            override fun onAdShowedFullScreenContent() {
                fullScreenCallback?.onAdImpression()
            }

        }
        // If onSuccess returns anything other than a FullScreenAdListener, the as? cast yields
        // null and later full-screen events go nowhere.
        fullScreenCallback = callback.onSuccess(this) as? FullScreenAdListener
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        callback.onFailure(AdError2(p0.code, p0.message))
    }
}
