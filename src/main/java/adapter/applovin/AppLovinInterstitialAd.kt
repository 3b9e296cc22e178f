package adapter.applovin

import android.app.Activity
import android.content.Context
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import admob.adapter.AdErrorReporter
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.InterstitialAd2
import mediation.InterstitialEventListener
import mediation.MediationAdConfiguration

/**
 * Interstitial wrapper that is also the listener of its MaxInterstitialAd.
 */
internal class AppLovinInterstitialAd(
    private val adConfiguration: MediationAdConfiguration,
    private val callback: AdLoadCallback<InterstitialAd2, AdEventListener>
) : InterstitialAd2, MaxAdListener {

    private var interstitialAd: MaxInterstitialAd? = null
    private var adCallback: InterstitialEventListener? = null

    /**
     * Returns the timeout taken from the ad configuration.
     *
     * @return the timeout in milliseconds.
     */
    override val ttl: Long get() {
        return adConfiguration.ttl
    }

    /**
     * Sets the listener for interstitial ad events.
     *
     * @param listener instance of [InterstitialEventListener].
     */
    override fun setListener2(listener: InterstitialEventListener?) {
        adCallback = listener
    }

    override val sdk: SDK get() {
        return SDK.APPLOVIN
    }

    override val adType: AdType get() {
        return AdType.INTERSTITIAL
    }

    /**
     * Retrieve the price or the ad or the bid price info
     *
     * @return CPM of the interstitial ad
     */
    override fun getEcpm(): Double? {
        return super.getEcpm()
    }

    fun loadAd() {
        // Each call replaces any earlier MaxInterstitialAd. The listener is attached before
        // loading starts.
        interstitialAd = MaxInterstitialAd(adConfiguration.adUnitId, adConfiguration.context).also { ad ->
            ad.setListener(this)
        }
        interstitialAd?.loadAd()
    }

    /**
     * The method for showing the interstitial ad.
     *
     * @param context instance of context.
     */
    override fun showAd(context: Context) {
        // isReady is not true before loadAd or while a load is pending. In that case error 107
        // goes to the load callback instead of showing.
        if (interstitialAd?.isReady == true) {
            // context must be an Activity; any other Context throws ClassCastException.
            interstitialAd?.showAd(context as Activity)
        } else {
            AdErrorReporter.report(
                107,
                "Ad was not ready to be shown",
                callback
            )
        }
    }

    // MaxAdListener: display events go to the listener returned by onSuccess, when it is an
    // InterstitialEventListener.
    override fun onAdLoaded(ad: MaxAd) {
        adCallback = callback.onSuccess(this) as? InterstitialEventListener
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        callback.onFailure(AdError2(error.code, error.message))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        adCallback?.onAdOpened()
        adCallback?.onAdImpression()
    }

    override fun onAdHidden(ad: MaxAd) {
        adCallback?.onAdClosed()
    }

    override fun onAdClicked(ad: MaxAd) {
        adCallback?.onAdClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        AdErrorReporter.report(error.code, error.message, callback)
    }
}
