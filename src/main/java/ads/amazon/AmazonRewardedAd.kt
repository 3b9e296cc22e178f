/*
 * Loads a rewarded video through Amazon's interstitial ad type, following the same steps as the
 * interstitial adapter: a bid request, a fetch of the creative on success, then success reported
 * to the callback once the creative loads. Unlike the banner, it requests every configured size as
 * a video size.
 */
package ads.amazon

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
import mediation.BannerAd2
import mediation.MediationAdConfiguration
import mediation.VideoAdCallback

internal class AmazonRewardedAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd2, AdEventListener>
) : BannerAd2, DTBAdInterstitialListener {

    var bidPrice: Double? = null
        private set
    override fun getEcpm(): Double? = bidPrice
    override val ttl: Long
        get() = configuration.ttl
    override val sdk = SDK.AMAZON_DIRECT
    override val adType = AdType.REWARDED
    /**
     * Set only in the bid success handler and not read anywhere else in this class.
     */
    private lateinit var interstitialAd: DTBAdInterstitial


    var adInstance: VideoAdCallback? = null
        set(value) {
            field = value
        }

    fun requestAd() {
        // With 320x480 and 480x320 configured, both become DTBVideo sizes in one request. A null
        // size list is reported with code 304 and returns before any request is made.
        val adSize = configuration.adSize?.map {
            DTBAdSize.DTBVideo(it.width, it.height, configuration.adUnitId)
        } ?: run {
            AdErrorReporter.report(304, "Slot id absent", callback)
            return
        }
        val adRequest = DTBAdRequest()
        adRequest.setSizes(*adSize.toTypedArray())
        adRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(p0: AdError) {
                callback.onFailure(AdError2(306, p0.message))
            }

            override fun onSuccess(p0: DTBAdResponse) {
                bidPrice = configuration.matchEcpm(p0)
                interstitialAd = DTBAdInterstitial(configuration.context, this@AmazonRewardedAd)
                val data = SDKUtilities.getBidInfo(p0)
                interstitialAd.fetchAd(data)
            }
        })

    }


    override fun onAdLoaded(p0: View?) {
        // The callback's result is kept only when it is a VideoAdCallback; otherwise adInstance
        // stays null and impression and click events are dropped.
        adInstance = callback.onSuccess(this) as? VideoAdCallback
    }

    override fun onAdFailed(p0: View?) {
        AdErrorReporter.report(306, "Ad Failed to render", callback)
    }


    override fun onAdOpen(p0: View?) = Unit


    /**
     * Impressions and clicks are forwarded only after onAdLoaded has stored a callback.
     */
    override fun onImpressionFired(p0: View?) {
        adInstance?.onAdImpression()
    }

    override fun onAdClosed(p0: View?) = Unit

    override fun onAdClicked(p0: View?) {
        adInstance?.onAdClicked()
    }

    override fun onAdLeftApplication(p0: View?) = Unit
}
