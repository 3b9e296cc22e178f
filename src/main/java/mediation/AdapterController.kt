/*
 * Contract a mediation adapter implements. initialize2 reports through an InitializationListener,
 * and each show or load method hands its ad to an AdLoadCallback typed with AdEventListener.
 * initialize2, loadMrec, loadOfferwall, loadRewarded and loadAppOpen must be implemented. The
 * other methods have empty defaults, which never invoke the callback unless overridden.
 */
package mediation

import android.content.Context

interface AdapterController {
    // Initialization
    fun initialize2(
        context: Context,
        configuration: MediationConfiguration,
        listener: InitializationListener
    )

    // Show
    fun showAdWithDelay(configuration: MediationAdConfiguration, callback: AdLoadCallback<BiddingAd, AdEventListener>) {

    }

    fun showAd(configuration: MediationAdConfiguration, callback: AdLoadCallback<BiddingAd, AdEventListener>) {

    }

    // Ads loading
    fun loadBanner(configuration: MediationAdConfiguration, callback: AdLoadCallback<FullscreenAd2, AdEventListener>){

    }
    fun loadMrec(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd, AdEventListener>)

    fun loadOfferwall(
        ad: MediationAdConfiguration, callback: AdLoadCallback<InterstitialAd2, AdEventListener>
    )

    fun loadNative(configuration: MediationAdConfiguration, callback: AdLoadCallback<AdSet, AdEventListener>){}

    /**
     * The callback's type fixes what is delivered: a GoogleNativeAd here, and a FullscreenAd2 for
     * loadBanner.
     */
    fun loadInterstitial(configuration: MediationAdConfiguration, callback: AdLoadCallback<GoogleNativeAd, AdEventListener>){}

    fun loadRewarded(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>)

    fun loadAppOpen(ad: MediationAdConfiguration, callback: AdLoadCallback<AdBase, AdEventListener>)

    fun loadSplash(configuration: MediationAdConfiguration, callback: AdLoadCallback<MediatedAd, AdEventListener>){}

    fun loadVideo(configuration: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>){}
}
