/*
 * Routes the mediation layer's load and show requests for each ad format to AdMob adapter classes,
 * and starts the Google Mobile Ads SDK on initialization. Each load or show override does one of
 * three things: it builds a new adapter from the configuration and callback and starts it, it
 * fails at once through the callback with error code 5, or it defers to the AdapterController
 * default through super. The controller has no fields, so nothing is shared between calls and
 * results reach the caller only through the callback passed in.
 */
package com.dorvador.sdk.mediation.admob

import android.content.Context
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdSet
import mediation.AdapterController
import mediation.BannerAd
import mediation.BannerAd2
import mediation.BiddingAd
import mediation.FullscreenAd2
import mediation.GoogleNativeAd
import mediation.InitializationListener
import mediation.InterstitialAd2
import mediation.MediatedAd
import mediation.MediationAdConfiguration
import mediation.MediationConfiguration
import admob.adapter.AdMobNativeAdapter
import admob.adapter.AppOpenAdapter
import admob.adapter.BannerAdapter
import admob.adapter.InterstitialAdapter
import admob.adapter.RewardedAdAdapter
import admob.adapter.RewardedInterstitialAdAdapter

class AdMobAdapter : AdapterController {
    override fun initialize2(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationListener
    ) {
        // With a custom-adapter configuration the SDK is not initialized here, and success is
        // reported at once on the calling thread.
        if (configuration.fromCustomAdapter) {
            callback.onInitializationSucceeded()
        } else {
            // The SDK starts from a new IO-dispatcher coroutine, so initialize2 returns before
            // setup finishes. The listener hears only success, once the SDK's completion callback
            // runs.
            CoroutineScope(Dispatchers.IO).launch {
                MobileAds.initialize(context) { callback.onInitializationSucceeded() }
            }
        }
    }

    override fun loadBanner(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<FullscreenAd2, AdEventListener>
    ) {
        // Banner loads use the AdapterController default rather than an AdMob adapter.
        super.loadBanner(configuration, callback)
    }

    override fun loadNative(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdSet, AdEventListener>
    ) {
        // Native loads fail with code 5 without making any AdMob request.
        callback.onFailure(AdError2(5, "AdMob sdk doesn't supports unified ad"))
    }

    override fun loadInterstitial(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<GoogleNativeAd, AdEventListener>
    ) {
        // Interstitial loads also fail at once with code 5, but with a different message from
        // native.
        callback.onFailure(AdError2(5, "AdMob sdk doesn't supports native custom ad"))
    }

    override fun loadRewarded(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>
    ) {
        // Rewarded loads go through RewardedInterstitialAdAdapter, built afresh for each request.
        RewardedInterstitialAdAdapter(configuration, callback).loadAd()
    }

    override fun loadAppOpen(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdBase, AdEventListener>
    ) {
        // Unlike the other adapters, AdMobNativeAdapter is built without arguments and receives
        // the configuration and callback through loadAd.
        AdMobNativeAdapter().loadAd(configuration, callback)
    }

    override fun loadVideo(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>
    ) {
        RewardedAdAdapter(configuration, callback).loadAd()
    }

    override fun loadSplash(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<MediatedAd, AdEventListener>
    ) {
        super.loadSplash(configuration, callback)
    }

    override fun loadMrec(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd, AdEventListener>
    ) {
        // Mrec loads start through BannerAdapter.loadBanner rather than a loadAd method.
        BannerAdapter(configuration, callback).loadBanner()
    }

    override fun loadOfferwall(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<InterstitialAd2, AdEventListener>
    ) {
        InterstitialAdapter(configuration, callback).loadAd()
    }

    override fun showAd(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BiddingAd, AdEventListener>
    ) {
        super.showAd(configuration, callback)
    }

    override fun showAdWithDelay(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BiddingAd, AdEventListener>
    ) {
        // No delay is applied here: the call only starts an AppOpenAdapter load with the given
        // configuration and callback.
        AppOpenAdapter(configuration, callback).loadAd()
    }
}
