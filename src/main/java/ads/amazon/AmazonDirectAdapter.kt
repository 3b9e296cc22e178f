/*
 * Maps each mediation load call to the Amazon request class for that format, or fails it at once.
 * The method names do not match the classes they use: loadNative builds an AmazonBannerAd,
 * loadOfferwall an AmazonInterstitialAd, and loadVideo an AmazonRewardedAd.
 */
package ads.amazon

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

/**
 * Amazon without a bidding partner in between: each format goes to the class in this package that
 * requests it from Amazon directly. Formats without one fail at once with code 5.
 */
internal class AmazonDirectAdapter : AdapterController {

    override fun initialize2(context: Context, configuration: MediationConfiguration, listener: InitializationListener) {
        // The returned instance is not kept. The call registers configuration.id against the
        // application context rather than the context passed in.
        AdRegistration.getInstance(configuration.id, context.applicationContext)
        AdRegistration.enableTesting(false)
        AdRegistration.enableLogging(false)
        AdRegistration.useGeoLocation(false)
        // Success is reported right after these synchronous settings calls; no Amazon callback is
        // awaited first.
        listener.onInitializationSucceeded()
    }

    /**
     * Despite the method's name, this request goes to AmazonBannerAd.loadBanner with the
     * AdSet-typed callback.
     */
    override fun loadNative(configuration: MediationAdConfiguration, callback: AdLoadCallback<AdSet, AdEventListener>) {
        AmazonBannerAd(configuration, callback).loadBanner()
    }

    override fun loadOfferwall(ad: MediationAdConfiguration, callback: AdLoadCallback<InterstitialAd2, AdEventListener>) {
        AmazonInterstitialAd(ad, callback).requestAd()
    }

    override fun loadVideo(configuration: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>) {
        AmazonRewardedAd(configuration, callback).requestAd()
    }

    /**
     * loadMrec, loadAppOpen and loadRewarded all fail synchronously with code 5 before any request
     * is made. Their messages name the banner, native and rewarded interstitial formats.
     */
    override fun loadMrec(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd, AdEventListener>) {
        callback.onFailure(AdError2(5, "Amazon direct doesn't supports banner ad"))
    }

    override fun loadAppOpen(ad: MediationAdConfiguration, callback: AdLoadCallback<AdBase, AdEventListener>) {
        callback.onFailure(AdError2(5, "Amazon direct doesn't supports native ad"))
    }

    override fun loadRewarded(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>) {
        callback.onFailure(AdError2(5, "Amazon direct doesn't supports rewarded interstitial ad"))
    }
}
