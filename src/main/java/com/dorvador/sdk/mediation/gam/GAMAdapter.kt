/*
 * Routes each mediation request to a Google Mobile Ads loader, and either initializes the Mobile
 * Ads SDK or skips it. Each load or show method builds a new loader object for the request, so
 * nothing is shared between requests. Some methods call the superclass first, and that call always
 * runs before the request starts. The format each method uses is set by the code below, not by the
 * method name: app-open requests use native loading and interstitial requests use custom-format
 * native loading.
 */
package com.dorvador.sdk.mediation.gam

import android.content.Context
import app.ads2.AppOpenAdLoader
import app.ads2.GamBannerAd
import app.ads2.GamInterstitialAd
import app.ads2.GamRewardedAd
import app.ads2.GamRewardedInterstitialAd
import app.ads2.InterstitialAdLoader
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdapterController
import mediation.BannerAd
import mediation.BannerAd2
import mediation.AdBase
import mediation.AdSet
import mediation.BiddingAd
import mediation.FullscreenAd2
import mediation.GoogleNativeAd
import mediation.InitializationListener
import mediation.InterstitialAd2
import mediation.MediatedAd
import mediation.MediationAdConfiguration
import mediation.MediationConfiguration

class GAMAdapter : AdapterController {

    override fun initialize2(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationListener
    ) {
        // When the configuration comes from a custom adapter, success is reported at once and
        // MobileAds.initialize is never called.
        if (configuration.fromCustomAdapter) {
            callback.onInitializationSucceeded()
        } else {
            // A new scope is created on every call and not kept. The launch starts initialization
            // on the IO dispatcher, and the listener is told through the MobileAds completion
            // callback.
            CoroutineScope(Dispatchers.IO).launch {
                MobileAds.initialize(context) { status ->
                    callback.notifyInitialized(status)
                }
            }
        }
    }

    override fun loadNative(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdSet, AdEventListener>
    ) {
        super.loadNative(configuration, callback)
        // A fresh loader per request keeps this request's callback apart from any other request.
        GAMUnifiedAdLoader(configuration, callback).loadAd()
    }

    override fun loadRewarded(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>
    ) {
        // Rewarded requests are served by GamRewardedInterstitialAd, not GamRewardedAd.
        GamRewardedInterstitialAd(configuration, callback).load()
    }

    override fun loadAppOpen(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdBase, AdEventListener>
    ) {
        // App-open requests go through the Google native path, so the callback receives a
        // GamNativeAd.
        GAMNativeAdLoader().loadNativeAd(configuration, callback)
    }

    override fun loadVideo(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>
    ) {
        GamRewardedAd(configuration, callback).load()
    }

    override fun loadInterstitial(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<GoogleNativeAd, AdEventListener>
    ) {
        super.loadInterstitial(configuration, callback)
        // The superclass call runs first, then a custom-format native request starts for the
        // configured format ids.
        GAMNativeAdLoader().loadCustomFormatAd(configuration, callback)
    }

    override fun loadOfferwall(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<InterstitialAd2, AdEventListener>
    ) {
        GamInterstitialAd(configuration, callback).load()
    }

    override fun loadMrec(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd, AdEventListener>
    ) {
        GamBannerAd(configuration, callback).load()
    }

    override fun showAd(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BiddingAd, AdEventListener>
    ) {
        super.showAd(configuration, callback)
        // Despite its name, this starts an interstitial load through InterstitialAdLoader and does
        // not show a ready ad.
        InterstitialAdLoader(configuration, callback).loadAd()
    }

    override fun showAdWithDelay(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BiddingAd, AdEventListener>
    ) {
        super.showAdWithDelay(configuration, callback)
        // Starts an app-open load through AppOpenAdLoader after the superclass call.
        AppOpenAdLoader(configuration, callback).loadAd()
    }

    /**
     * The status is ignored, so any completion of MobileAds initialization is reported as success.
     */
    private fun InitializationListener.notifyInitialized(status: InitializationStatus) {
        this.onInitializationSucceeded()
    }
}
