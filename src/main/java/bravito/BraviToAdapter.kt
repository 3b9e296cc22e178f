/*
 * Mediation adapter that answers each load request of AdapterController. Initialization reports
 * success at once and does not use the context or the configuration. Four formats hand the
 * configuration and callback to DorvaDor loader classes, and the result depends on those classes.
 * The remaining three formats fail right away with error code 5.
 */
package bravito

import android.content.Context
import com.dorvador.sdk.mediation.dorvador.DorvaDorBannerAd
import com.dorvador.sdk.mediation.dorvador.DorvaDorInterstitialAd
import com.dorvador.sdk.mediation.dorvador.DorvaDorNativeAdLoader
import com.dorvador.sdk.mediation.dorvador.DorvaDorUnifiedAdLoader
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdSet
import mediation.AdapterController
import mediation.BannerAd
import mediation.BannerAd2
import mediation.GoogleNativeAd
import mediation.InitializationListener
import mediation.InterstitialAd2
import mediation.MediationAdConfiguration
import mediation.MediationConfiguration

class BraviToAdapter : AdapterController {
    override fun initialize2(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationListener
    ) {
        // Succeeds synchronously on every call, with no setup done.
        callback.onInitializationSucceeded()
    }

    override fun loadMrec(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd, AdEventListener>
    ) {
        // An MREC request is served by a DorvaDorBannerAd built for this one request.
        DorvaDorBannerAd(configuration, callback).loadBanner()
    }

    override fun loadOfferwall(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<InterstitialAd2, AdEventListener>
    ) {
        // Offerwall requests go through DorvaDorInterstitialAd.
        DorvaDorInterstitialAd(configuration, callback).loadAd()
    }

    override fun loadNative(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdSet, AdEventListener>
    ) {
        // Native requests use DorvaDorUnifiedAdLoader.
        DorvaDorUnifiedAdLoader(configuration, callback).load()
    }

    override fun loadAppOpen(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdBase, AdEventListener>
    ) {
        // Unlike the other loaders, this one is built without arguments and gets the configuration
        // and callback in loadAd.
        DorvaDorNativeAdLoader().loadAd(configuration, callback)
    }

    override fun loadVideo(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>
    ) {
        // The failure is reported synchronously, before this method returns, and no ad is
        // delivered. loadInterstitial and loadRewarded do the same with code 5.
        callback.onFailure(AdError2(5, "Orbix sdk doesn't supports rewarded ad"))
    }

    override fun loadInterstitial(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<GoogleNativeAd, AdEventListener>
    ) {
        callback.onFailure(AdError2(5, "Orbix sdk doesn't supports native custom ad"))
    }

    override fun loadRewarded(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>) {
        callback.onFailure(AdError2(5, "Orbix sdk doesn't supports rewarded interstitial ad"))
    }
}
