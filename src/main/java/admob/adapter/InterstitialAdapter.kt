/*
 * Loads an AdMob interstitial and adapts it to the mediation InterstitialAd2 contract. loadAd
 * passes this object as the load callback. onAdLoaded stores the ad, reports success and keeps the
 * listener that onSuccess returns. It then installs full-screen callbacks that relay clicks,
 * dismissals, impressions and openings to that listener. Load failures go to callback.onFailure,
 * and showAd displays the ad only when it is given an Activity context.
 */
package admob.adapter

import android.app.Activity
import android.content.Context

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.InterstitialAd2
import mediation.InterstitialEventListener
import mediation.MediationAdConfiguration

class InterstitialAdapter(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: AdLoadCallback<InterstitialAd2, AdEventListener>
) : InterstitialAdLoadCallback(), InterstitialAd2 {

    /**
     * This is lateinit, so reading it before onAdLoaded has run, for example through showAd,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Written only through setListener2. Every relay below reads it at event time, so replacing it
     * later redirects events that have not yet fired.
     */
    var interstitialCallback: InterstitialEventListener? = null
        private set

    override val adType = AdType.INTERSTITIAL
    override val sdk = SDK.ADMOB
    override val ttl: Long = mediationAdConfiguration.ttl
    override fun getEcpm(): Double? = mediationAdConfiguration.eCPM

    fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(mediationAdConfiguration.context, mediationAdConfiguration.adUnitId, adRequest, this)
    }

    override fun onAdLoaded(p0: InterstitialAd) {
        super.onAdLoaded(p0)
        this.interstitialAd = p0
        // The listener is stored before the full-screen callback exists. An onSuccess result that
        // is not an InterstitialEventListener becomes null through the as? cast, and events are
        // then not relayed.
        this.setListener2(callback.onSuccess(this) as? InterstitialEventListener)
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                interstitialCallback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                interstitialCallback?.onAdClosed()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                interstitialCallback?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                interstitialCallback?.onAdOpened()
            }
        }
    }

    override fun setListener2(listener: InterstitialEventListener?) {
        this.interstitialCallback = listener
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        callback.onFailure(AdError2(p0.code, p0.message))
    }

    override fun showAd(context: Context) {
        // Showing a full-screen ad requires an Activity. Any other Context is reported with code
        // 101 and a message through AdErrorReporter, together with the load callback.
        if (context is Activity)
            interstitialAd.show(context)
        else
            AdErrorReporter.report(101, "Activity context is required", callback)
    }
}
