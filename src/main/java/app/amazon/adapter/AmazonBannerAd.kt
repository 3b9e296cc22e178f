/*
 * Loads a banner through an Amazon bid served by Google Ad Manager. requestBid asks Amazon for a
 * bid on the first configured size. A GAM bid goes to loadAd, which builds an Ad Manager request
 * from the response and loads it into a new AdManagerAdView; when there is no bid, the request is
 * handed to GamBannerAd. After the load, clicks and impressions from both Google's and Amazon's
 * listeners go to eventListener.
 */
package app.amazon.adapter

import android.annotation.SuppressLint
import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.DTBAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import admob.adapter.AdErrorReporter
import app.ads2.GamBannerAd
import mediation.AdEventListener
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.BannerAd
import mediation.MediationAdConfiguration

class AmazonBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd, AdEventListener>
) : BannerAd, DTBAdBannerListener {

    /**
     * Null until the Google load succeeds; then the eCPM of the first configured price point
     * matching the bid, or 0.0 when none matches.
     */
    private var ecpm: Double? = null
    private var adView: AdManagerAdView? = null
    /**
     * Filled only from the value callback.onSuccess returns, so click and impression events
     * arriving before the load are dropped.
     */
    var eventListener: AdEventListener? = null
        private set
    private var dtbView: DTBAdView? = null

    override val adType: AdType get() = AdType.BANNER

    override val sdk: SDK get() = SDK.AMAZON

    override val ttl: Long get() = configuration.ttl

    override fun getView(): View? = adView

    override fun getEcpm(): Double? = ecpm

    override fun setAdListener2(adListener: AdEventListener?) {
        eventListener = adListener
    }

    @SuppressLint("VisibleForTests")
    private fun loadAd(adResponse: DTBAdResponse) {
        adView = AdManagerAdView(configuration.context)

        // Starts from the request DTBAdUtil builds out of the bid response; configured targeting
        // pairs are added on top, and a null map adds none.
        val adRequestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(adResponse)
        val additionalParams = configuration.customTargetingValues

        additionalParams?.forEach { (key, value) ->
            adRequestBuilder.addCustomTargeting(key, value)
        }
        val adManagerRequest = adRequestBuilder.build()

        val googleAdListener = object : AdListener() {
            override fun onAdLoaded() {
                // Set before onSuccess so the caller already sees the matched price through
                // getEcpm when it is notified.
                ecpm = configuration.matchEcpm(adResponse)
                setAdListener2(callback.onSuccess(this@AmazonBannerAd))
            }

            override fun onAdClicked() {
                eventListener?.onAdClicked()
            }

            override fun onAdImpression() {
                eventListener?.onAdImpression()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Google's error code is replaced by 306; only its message is kept.
                callback.onFailure(AdError2(306, adError.message))
            }

        }

        // Offers every configured size to Ad Manager, though the bid was asked for the first only;
        // requestBid has already stopped on a null or empty list.
        adView?.setAdSizes(*configuration.adSize?.map { AdSize(it.width, it.height) }?.toTypedArray()!!)
        adView?.adUnitId = configuration.adUnitId
        adView?.adListener = googleAdListener
        adView?.loadAd(adManagerRequest)
    }

    fun requestBid() {
        val adSize = configuration.adSize?.firstOrNull()
        if (adSize == null) {
            AdErrorReporter.report(304, "Ad sizes absent", callback)
            return
        }
        val adRequest = DTBAdRequest()
        val dtbAdSize = DTBAdSize(adSize.width.toInt(), adSize.height.toInt(), adSize.id)
        adRequest.setSizes(dtbAdSize)
        adRequest.loadAd(object : DTBAdCallback {
            override fun onSuccess(adResponse: DTBAdResponse) {
                // Only the exact partner string GAM leads to a load; any other value, null
                // included, reports 305.
                if (configuration.mmPartner == "GAM") loadAd(adResponse)
                else AdErrorReporter.report(305, "Bidder partner undefined or unsupported", callback)
            }

            // No Amazon bid: fall back to a plain GAM banner request
            override fun onFailure(adError: AdError) {
                // The same callback is passed on, so the caller's result comes from GamBannerAd
                // and this object's view stays null.
                GamBannerAd(configuration, callback).load()
            }

        })
    }


    override fun destroy() {
        dtbView?.destroy()
        adView?.destroy()
    }

    override fun onAdClicked(p0: View?) {
        eventListener?.onAdClicked()

    }

    /**
     * Amazon's closed, failed, left-application, loaded and open banner events are ignored; the
     * load outcome comes only through Google's AdListener.
     */
    override fun onAdClosed(p0: View?) {
    }

    override fun onAdFailed(p0: View?) {
    }

    override fun onAdLeftApplication(p0: View?) {
    }

    override fun onAdLoaded(p0: View?) {

    }

    override fun onAdOpen(p0: View?) {
    }

    override fun onImpressionFired(p0: View?) {
        eventListener?.onAdImpression()
    }
}
