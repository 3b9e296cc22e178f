/*
 * Serves as the Amazon entry point of the mediation layer. It registers the app with Amazon, then
 * answers each load call in one of two ways: it creates a new Amazon ad object for that request,
 * which owns the callback, or it fails at once for formats it does not route.
 */
package app.amazon.adapter

import android.content.Context
import com.amazon.device.ads.AdRegistration
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdSet
import mediation.AdapterController
import mediation.BannerAd
import mediation.BannerAd2
import mediation.InitializationListener
import mediation.InterstitialAd2
import mediation.MediationAdConfiguration
import mediation.MediationConfiguration

internal class AmazonMediationAdapter : AdapterController {

    /**
     * Registers with AdRegistration under config.id using the application context and disables
     * testing, logging and geolocation. It then reports success synchronously, without waiting on
     * any SDK callback.
     */
    override fun initialize2(context: Context, config: MediationConfiguration, callback: InitializationListener) {
        val key = config.id
        AdRegistration.getInstance(key, context.applicationContext)
        AdRegistration.enableTesting(false)
        AdRegistration.enableLogging(false)
        AdRegistration.useGeoLocation(false)
        callback.onInitializationSucceeded()
    }

    override fun loadNative(configuration: MediationAdConfiguration, callback: AdLoadCallback<AdSet, AdEventListener>) {
        AmazonUnifiedAdapter(configuration, callback).loadBidAndAd()
    }

    override fun loadVideo(configuration: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>) {
        AmazonRewardedAdapter(configuration, callback).loadBids()
    }

    /**
     * The mrec format is served by the banner flow, and offerwall below by the interstitial flow.
     */
    override fun loadMrec(configuration: MediationAdConfiguration, callback: AdLoadCallback<BannerAd, AdEventListener>) {
        AmazonBannerAd(configuration, callback).requestBid()
    }

    override fun loadOfferwall(configuration: MediationAdConfiguration, callback: AdLoadCallback<InterstitialAd2, AdEventListener>) {
        AmazonInterstitialAd(configuration, callback).requestBid()
    }

    /**
     * App-open and rewarded requests fail at once with error code 5; no Amazon request is made for
     * them.
     */
    override fun loadAppOpen(configuration: MediationAdConfiguration, callback: AdLoadCallback<AdBase, AdEventListener>) {
        callback.onFailure(AdError2(5, "Amazon sdk doesn't supports native ad"))
    }

    override fun loadRewarded(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>) {
        callback.onFailure(AdError2(5, "Amazon sdk doesn't supports rewarded interstitial ad"))
    }

}
