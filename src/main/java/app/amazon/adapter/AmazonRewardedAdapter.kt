/*
 * Fetches an Amazon video bid and, when the configured partner is GAM, loads a GAM interstitial
 * whose request carries the bid's custom targeting. loadBids is the entry point: it turns the
 * configured sizes into video slots and requests the bid. A failed bid hands the load to
 * GamRewardedInterstitialAd, and a successful one goes to loadGamAd. Once the GAM ad loads, the
 * listener returned by callback.onSuccess is kept in rewardCallback. Both the Amazon listener
 * methods here and RewardedFullScreenListener forward events to rewardCallback, so events before
 * that point are dropped.
 */
package app.amazon.adapter

import android.view.View

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

import app.ads2.GamRewardedInterstitialAd

import admob.adapter.AdErrorReporter

import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd2
import mediation.MediationAdConfiguration
import mediation.VideoAdCallback

class AmazonRewardedAdapter(private val adConfiguration: MediationAdConfiguration,
                            private val callback: AdLoadCallback<BannerAd2, AdEventListener>) :
        BannerAd2, DTBAdInterstitialListener {

    /**
     * Assigned only in the GAM onAdLoaded callback; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interstitialAd : AdManagerInterstitialAd
    override val ttl: Long get() {
        return adConfiguration.ttl
    }

    override val sdk: SDK get() {
        return SDK.AMAZON
    }

    override val adType: AdType get() {
        return AdType.REWARDED
    }

    override fun getEcpm(): Double? {
        return super.getEcpm()
    }

    /**
     * Public so RewardedFullScreenListener can read it; stays null if the listener returned by
     * callback.onSuccess is not a VideoAdCallback, and then every forwarded event is silently
     * skipped.
     */
    var rewardCallback: VideoAdCallback? = null

    // Passes the Amazon bid keys and the configured targeting on to the GAM request
    private fun loadGamAd(dtbAdResponse: DTBAdResponse) {
        val gamRequestBuilder = AdManagerAdRequest.Builder()

        // Amazon keys are added first and the configured targeting second, so both sets reach the
        // same request.
        for (customTarget in dtbAdResponse.defaultVideoAdsRequestCustomParams) {
            gamRequestBuilder.addCustomTargeting(customTarget.key, customTarget.value)
        }

        // A null targeting map adds nothing; the request still carries the Amazon keys.
        adConfiguration.customTargetingValues?.let { customTargets ->
            for (customTarget in customTargets) {
                gamRequestBuilder.addCustomTargeting(customTarget.key, customTarget.value)
            }
        }

        val gamLoadCallback = object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: AdManagerInterstitialAd) {
                super.onAdLoaded(ad)
                interstitialAd = ad
                // The success result is stored before the full-screen callback is attached, so
                // rewardCallback is already set when GAM reports any show event.
                rewardCallback = callback.onSuccess(this@AmazonRewardedAdapter) as? VideoAdCallback
                interstitialAd.fullScreenContentCallback = RewardedFullScreenListener(this@AmazonRewardedAdapter)
            }

            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                // The GAM error code and message are repackaged as AdError2 for the mediation
                // callback.
                callback.onFailure(AdError2(p0.code, p0.message));
            }
        }

        // Loading is asynchronous; the outcome arrives only through gamLoadCallback.
        AdManagerInterstitialAd.load(adConfiguration.context,
                adConfiguration.adUnitId,
                gamRequestBuilder.build(),
                gamLoadCallback)
    }

    override fun onAdClosed(p0: View?) {
        TODO("Not yet implemented")
    }

    override fun onImpressionFired(p0: View?) {
        rewardCallback?.onAdImpression()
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
        rewardCallback?.onAdClicked()
    }

    override fun onAdLeftApplication(p0: View?) {
        TODO("Not yet implemented")
    }

    /**
     * With adSize [320x480 "a", 640x360 "b"], two DTBVideo slots are requested; an empty list
     * still gives a non-null empty array, so the request is sent rather than reported.
     */
    fun loadBids() {
        val dtbVideos : Array<DTBAdSize.DTBVideo>? =
                adConfiguration.adSize?.map {
                    DTBAdSize.DTBVideo(it.width, it.height, it.id)
                }?.toTypedArray()
        dtbVideos?.let { adSizes ->
            val adRequest = DTBAdRequest()
            adRequest.setSizes(*adSizes)
            val dtbAdCallback = object : DTBAdCallback {
                // Without an Amazon bid the ad is loaded from GAM directly
                override fun onFailure(adError: AdError) {
                    GamRewardedInterstitialAd(adConfiguration, callback).load()
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    // Exact, case-sensitive match; a null or differently spelled partner falls to
                    // the 305 report even though a bid was won.
                    if (adConfiguration.mmPartner == "GAM") {
                        loadGamAd(dtbAdResponse)
                    } else {
                        AdErrorReporter.report(305, "Bidder partner undefined or unsupported", callback);
                    }
                }
            }
            adRequest.loadAd(dtbAdCallback)
        } ?: run {
            // Reached only when adSize is null, because the let block above ends with loadAd,
            // which returns Unit rather than null.
            AdErrorReporter.report(304, "Slot id absent", callback);
        }
    }
}
