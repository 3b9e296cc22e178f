/*
 * Requests an Amazon display bid for the first configured size and then loads the ad through
 * GAMUnifiedAdLoader. When the bid succeeds and the partner is GAM, the bid's keys are first
 * copied into the shared adTargeting map. When the bid fails, the loader runs without those keys.
 * GAMUnifiedAdLoader receives the keys only through adConfiguration, so they must be written into
 * the map before the loader is created.
 */
package app.amazon.adapter

import android.view.View

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.gam.GAMUnifiedAdLoader
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize

import admob.adapter.AdErrorReporter

import mediation.AdBase
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdSet
import mediation.BannerAd
import mediation.GoogleNativeAd
import mediation.MediationAdConfiguration

class AmazonUnifiedAdapter(private val adConfiguration: MediationAdConfiguration,
                           private val unifiedAdCallback: AdLoadCallback<AdSet, AdEventListener>)
    : AdSet, DTBAdBannerListener {

    override val ttl: Long get() {
        return adConfiguration.ttl
    }

    override val sdk: SDK get() {
        return SDK.AMAZON
    }

    override val adType: AdType get() {
        return AdType.UNIFIED
    }

    override fun getEcpm(): Double? {
        return super.getEcpm()
    }

    override fun onAdClosed(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onImpressionFired(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdOpen(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdLoaded(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdFailed(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdClicked(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onAdLeftApplication(p0: View?) {
        TODO("Not yet implemented")
    }

    // Copies the Amazon bid keys into the targeting map before the GAM load
    private fun applyBidsAndLoad(dtbAdResponse: DTBAdResponse) {
        // If adTargeting is null the bid keys are dropped and GAM loads without them; each key
        // takes the first value of its list, and a key missing from the response stores null.
        adConfiguration.adTargeting?.let { pubMap ->
            pubMap["amzn_b"] = dtbAdResponse.defaultDisplayAdsRequestCustomParams["amzn_b"]?.get(0)
            pubMap["amzn_h"] = dtbAdResponse.defaultDisplayAdsRequestCustomParams["amzn_h"]?.get(0)
            pubMap["amznslots"] = dtbAdResponse.defaultDisplayAdsRequestCustomParams["amznslots"]?.get(0)
            pubMap["amznp"] = dtbAdResponse.defaultDisplayAdsRequestCustomParams["amznp"]?.get(0)
        }

        // The loader reads the same adConfiguration, which is why the writes above must come
        // first.
        GAMUnifiedAdLoader(adConfiguration, unifiedAdCallback).loadAd()
    }

    override val contentAd: BannerAd get() {
        TODO("Not yet implemented")
    }

    override val adBase: AdBase get() {
        TODO("Not yet implemented")
    }

    override val googleAd: GoogleNativeAd get() {
        TODO("Not yet implemented")
    }

    override fun setEventListener(eventListener: AdEventListener?) {
    }

    /**
     * Only the first size is bid on; for [300x250 "a", 728x90 "b"] just 300x250 is requested.
     */
    fun loadBidAndAd() {
        adConfiguration.adSize?.let { slots ->
            slots.firstOrNull()?.let { adSize ->
                val adRequest = DTBAdRequest()
                adRequest.setSizes(DTBAdSize(adSize.width, adSize.height, adSize.id))
                val dtbAdCallback = object : DTBAdCallback {
                    override fun onFailure(adError: AdError) {
                        // Fallback without bid keys; the adTargeting map is left as it was.
                        GAMUnifiedAdLoader(adConfiguration, unifiedAdCallback).loadAd()
                    }

                    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                        // Case-sensitive match; any other or null partner reports 305 and no GAM
                        // load is attempted.
                        if (adConfiguration.mmPartner == "GAM") {
                            applyBidsAndLoad(dtbAdResponse)
                        } else {
                            AdErrorReporter.report(305, "Bidder partner undefined or unsupported", unifiedAdCallback)
                        }
                    }
                }
                adRequest.loadAd(dtbAdCallback)
            }
        } ?: run {
            // Runs when adSize is null and also when it is empty, since firstOrNull then yields
            // null and the outer let returns null.
            AdErrorReporter.report(304, "Ad sizes absent", unifiedAdCallback)
        }
    }
}
