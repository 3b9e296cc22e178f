/*
 * Loads and shows a Google Ad Manager interstitial for the mediation layer. load() builds the
 * request and passes this object as the load callback. On success the loaded ad is stored and the
 * mediation callback's returned listener is kept if it is an InterstitialEventListener. A
 * FullScreenContentCallback then forwards click, dismiss, impression and show events to that
 * listener. Load failures reach the callback as AdError2.
 */
package app.ads2

import admob.adapter.AdErrorReporter
import android.app.Activity
import android.content.Context
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.InterstitialAd2
import mediation.InterstitialEventListener
import mediation.MediationAdConfiguration

class GamInterstitialAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<InterstitialAd2, AdEventListener>
) :
    InterstitialAd2, AdManagerInterstitialAdLoadCallback() {
    /**
     * Assigned only in onAdLoaded. Calling showAd before a successful load throws, because this
     * lateinit property is still unset.
     */
    private lateinit var interstitialAd: AdManagerInterstitialAd
    var listener: InterstitialEventListener? = null
        private set
    /**
     * Taken once from configuration.eCPM when the object is built.
     */
    private var ecpm: Double? = configuration.eCPM

    override fun setListener2(listener: InterstitialEventListener?) {
        this.listener = listener
    }

    override val ttl: Long get() = configuration.ttl

    override val sdk: SDK get() = SDK.GAM

    override val adType: AdType get() = AdType.INTERSTITIAL

    override fun getEcpm(): Double? = ecpm

    fun load() {
        val request = AdManagerRequests.buildRequest(configuration, configuration.adTargeting)
        AdManagerInterstitialAd.load(
            configuration.context,
            configuration.adUnitId,
            request,
            this
        )
    }

    override fun onAdLoaded(p0: AdManagerInterstitialAd) {
        super.onAdLoaded(p0)
        interstitialAd = p0
        // The as? cast leaves listener null when onSuccess returns a listener that is not an
        // InterstitialEventListener, and full-screen events are then dropped.
        setListener2(callback.onSuccess(this) as? InterstitialEventListener)
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                listener?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                listener?.onAdClosed()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                listener?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                listener?.onAdOpened()
            }
        }
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)

        callback.onFailure(AdError2(p0.code, p0.message))
    }

    override fun showAd(context: Context) {
        // Showing needs an Activity. Any other Context is reported to the callback as error 101
        // and nothing is shown.
        if (context is Activity) {
            interstitialAd.show(context)
        } else {
            AdErrorReporter.report(101, "Activity context is required", callback)
        }
    }
}
