/*
 * Maps the mediation layer's load requests onto IMA-based ads. Initialization only obtains the IMA
 * factory and settings, then reports success. loadBanner creates an ImaVideoAd and calls loadAd,
 * and loadSplash creates a BannerVideoAd and calls load. Each ad then answers its own callback.
 * The five other load methods fail at once through their callbacks with error code 5 and load
 * nothing.
 */
package ad.ima.video

import android.content.Context
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdapterController
import mediation.BannerAd
import mediation.BannerAd2
import mediation.FullscreenAd2
import mediation.InitializationListener
import mediation.InterstitialAd2
import mediation.MediatedAd
import mediation.MediationAdConfiguration
import mediation.MediationConfiguration

class ImaAdapter : AdapterController {
    override fun initialize2(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationListener,
    ) {
        val imaSdkFactory = ImaSdkFactory.getInstance()
        val imaSdkSettings = imaSdkFactory.createImaSdkSettings()
        // Success is reported synchronously on the calling thread, without waiting for any IMA
        // work.
        callback.onInitializationSucceeded()
    }

    override fun loadBanner(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<FullscreenAd2, AdEventListener>,
    ) {
        // The ad object is not kept here; it holds the callback and reports its own outcome.
        val ad = ImaVideoAd(configuration, callback)
        ad.loadAd()
    }

    override fun loadAppOpen(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdBase, AdEventListener>,
    ) {
        // Fails synchronously with code 5, and no ad object is created.
        callback.onFailure(AdError2(5, "IMA sdk doesn't supports native ad"))
    }

    override fun loadVideo(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>,
    ) {
        callback.onFailure(AdError2(5, "IMA sdk doesn't supports rewarded ad"))
    }

    override fun loadSplash(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<MediatedAd, AdEventListener>,
    ) {
        // The BannerVideoAd reports success or failure through this callback once its load path
        // runs.
        val ad = BannerVideoAd(configuration, callback)
        ad.load()
    }

    override fun loadMrec(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd, AdEventListener>,
    ) {
        callback.onFailure(AdError2(5, "IMA sdk doesn't supports banner ad"))
    }

    override fun loadOfferwall(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<InterstitialAd2, AdEventListener>,
    ) {
        callback.onFailure(AdError2(5, "IMA sdk doesn't supports interstitial ad"))
    }

    override fun loadRewarded(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>,
    ) {
        callback.onFailure(AdError2(5, "IMA sdk doesn't supports rewarded interstitial ad"))
    }
}
