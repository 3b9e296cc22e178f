/*
 * Loads an interstitial from an Amazon bid served by Google Ad Manager, then shows it. requestBid
 * asks Amazon for one interstitial slot per configured size id. A GAM bid goes to loadAd, which
 * loads an AdManagerInterstitialAd from a request built on the response; when there is no bid, the
 * request is handed to GamInterstitialAd. A successful load stores the ad and the listener
 * returned by callback.onSuccess, which then receives open, close, impression and click events.
 * showAd needs that load to have finished, since interstitialAd is assigned only there.
 */
package app.amazon.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import admob.adapter.AdErrorReporter
import app.ads2.GamInterstitialAd
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.InterstitialAd2
import mediation.InterstitialEventListener
import mediation.MediationAdConfiguration

class AmazonInterstitialAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<InterstitialAd2, AdEventListener>
) : InterstitialAd2, DTBAdInterstitialListener {

    private lateinit var interstitialAd: AdManagerInterstitialAd

    /**
     * Read by AmazonFullScreenCallback at each event, so whichever listener is set at that moment
     * receives it.
     */
    var adListener: InterstitialEventListener? = null
        private set

    override val adType: AdType get() = AdType.INTERSTITIAL

    override fun setListener2(adListener: InterstitialEventListener?) {
        this.adListener = adListener
    }

    override val sdk: SDK get() = SDK.AMAZON

    override val ttl: Long get() = configuration.ttl

    private fun loadAd(adResponse: DTBAdResponse) {
        // The request starts from the bid response's targeting; each configured custom pair is
        // added to it, and a null map leaves it unchanged.
        val adRequestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(adResponse)
        val additionalParams = configuration.customTargetingValues
        additionalParams?.forEach { (key, value) ->
            adRequestBuilder.addCustomTargeting(key, value)
        }
        val adManagerRequest = adRequestBuilder.build()

        val googleAdListener = object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                super.onAdLoaded(interstitialAd)
                this@AmazonInterstitialAd.interstitialAd = interstitialAd
                // The as? cast leaves adListener null when the returned listener is not an
                // InterstitialEventListener, and forwarded events are then dropped.
                setListener2(callback.onSuccess(this@AmazonInterstitialAd) as? InterstitialEventListener)
                interstitialAd.fullScreenContentCallback = AmazonFullScreenCallback(this@AmazonInterstitialAd)
            }


            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                // Unlike the banner, Google's own error code and message are both passed through.
                callback.onFailure(AdError2(adError.code, adError.message))
            }
        }

        AdManagerInterstitialAd.load(
            configuration.context,
            configuration.adUnitId,
            adManagerRequest,
            googleAdListener
        )
    }

    override fun onAdClicked(p0: View?) {
        adListener?.onAdClicked()
    }

    override fun onAdClosed(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdFailed(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdLeftApplication(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdLoaded(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdOpen(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onImpressionFired(p0: View?) {
        adListener?.onAdImpression()
    }

    fun requestBid() {
        // Builds one interstitial size per configured id. The result is null only when adSize is
        // null; an empty list yields an empty array, which passes this check.
        val dtbInterstitialAdSize = configuration.adSize?.map { DTBAdSize.DTBInterstitialAdSize(it.id) }?.toTypedArray()
        if (dtbInterstitialAdSize == null) {
            AdErrorReporter.report(304, "Slot id absent", callback)
            return
        }
        val adRequest = DTBAdRequest()
        adRequest.setSizes(*dtbInterstitialAdSize)
        adRequest.loadAd(object : DTBAdCallback {
            override fun onSuccess(adResponse: DTBAdResponse) {
                // Only the exact partner string GAM leads to a load; any other value, null
                // included, reports 305.
                if (configuration.mmPartner == "GAM") loadAd(adResponse)
                else AdErrorReporter.report(305, "Bidder partner undefined or unsupported", callback)
            }

            // No Amazon bid: fall back to a plain GAM interstitial request
            override fun onFailure(p0: AdError) {
                // The same callback is passed on, so the caller's result comes from
                // GamInterstitialAd and interstitialAd here stays unassigned.
                GamInterstitialAd(configuration, callback).load()
            }

        })
    }

    /**
     * Replaces the callback attached at load with an inline one that forwards the same four
     * events, then shows the ad. A non-Activity context reports 101 and shows nothing.
     */
    override fun showAd(activityContext: Context) {
        if (activityContext is Activity) {
            interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    adListener?.onAdOpened()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    adListener?.onAdClosed()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    adListener?.onAdImpression()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    adListener?.onAdClicked()
                }
            }
            interstitialAd.show(activityContext)
        } else AdErrorReporter.report(101, "Activity context is required", callback)
    }

}
