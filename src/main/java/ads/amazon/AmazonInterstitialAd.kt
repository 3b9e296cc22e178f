/*
 * Requests an Amazon interstitial bid, fetches the creative when the bid succeeds, and reports the
 * ad to the mediation callback only after the creative has loaded. requestAd records the matched
 * bid price and creates the DTBAdInterstitial with this object as its listener. onAdLoaded then
 * passes this object to callback.onSuccess and keeps the returned listener, which receives
 * impression and click events. showAd displays the fetched ad.
 */
package ads.amazon

import android.app.Activity
import android.content.Context
import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdInterstitial
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.SDKUtilities
import admob.adapter.AdErrorReporter
import app.amazon.adapter.matchEcpm
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.InterstitialAd2
import mediation.InterstitialEventListener
import mediation.MediationAdConfiguration

internal class AmazonInterstitialAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<InterstitialAd2, AdEventListener>
) : InterstitialAd2, DTBAdInterstitialListener {

    var bidPrice: Double? = null
        private set
    override fun getEcpm(): Double? = bidPrice
    override val ttl: Long
        get() = configuration.ttl
    override val sdk = SDK.AMAZON_DIRECT
    override val adType = AdType.INTERSTITIAL

    /**
     * Assigned only in the bid success handler. Reading it earlier, as showAd would before a
     * successful bid, throws UninitializedPropertyAccessException.
     */
    private lateinit var interstitialAd: DTBAdInterstitial


    var adInstance: InterstitialEventListener? = null
        private set


    override fun setListener2(listener: InterstitialEventListener?) {
        this.adInstance = listener
    }

    fun requestAd() {
        val adSize = DTBAdSize.DTBInterstitialAdSize(configuration.adUnitId)
        val adRequest = DTBAdRequest()
        adRequest.setSizes(adSize)
        adRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(p0: AdError) {
                callback.onFailure(AdError2(306, p0.message))
            }

            override fun onSuccess(p0: DTBAdResponse) {
                bidPrice = configuration.matchEcpm(p0)
                interstitialAd = DTBAdInterstitial(configuration.context, this@AmazonInterstitialAd)
                val data = SDKUtilities.getBidInfo(p0)
                interstitialAd.fetchAd(data)
            }
        })

    }

    /**
     * A context that is not an Activity is reported through AdErrorReporter with code 101, and
     * nothing is shown.
     */
    override fun showAd(context: Context) {
        if (context is Activity) {
            interstitialAd.show()
        } else {
            AdErrorReporter.report(
                101,
                "Activity context is required", callback
            )
        }
    }


    override fun onAdLoaded(p0: View?) {
        // The as? cast leaves adInstance null when the callback returns anything other than an
        // InterstitialEventListener, so impressions and clicks then go unreported.
        setListener2(callback.onSuccess(this) as? InterstitialEventListener)
    }

    /**
     * Render failures after a successful bid go to AdErrorReporter with code 306, the same code
     * that request failures use.
     */
    override fun onAdFailed(p0: View?) {
        AdErrorReporter.report(306, "Ad Failed to render", callback)
    }


    override fun onAdOpen(p0: View?) = Unit


    override fun onImpressionFired(p0: View?) {
        adInstance?.onAdImpression()
    }

    override fun onAdClosed(p0: View?) = Unit

    override fun onAdClicked(p0: View?) {
        adInstance?.onAdClicked()
    }

    override fun onAdLeftApplication(p0: View?) = Unit
}
