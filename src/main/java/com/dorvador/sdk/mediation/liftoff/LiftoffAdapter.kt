/*
 * Connects the mediation layer to the Liftoff (Vungle) SDK. Initialization starts both the Liftoff
 * API service and VungleAds with the partner id from the configuration, and the listener reports
 * VungleAds' outcome. Each supported load builds a new Liftoff ad object for that one request and
 * starts it with a bid token or with null. Rewarded interstitials fail at once.
 */
package com.dorvador.sdk.mediation.liftoff

import android.content.Context
import com.vungle.ads.InitializationListener as VungleInitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdapterController
import mediation.BannerAd
import mediation.BannerAd2
import mediation.BiddingAd
import mediation.InitializationListener
import mediation.InterstitialAd2
import mediation.MediationAdConfiguration
import mediation.MediationConfiguration

/**
 * The Liftoff (Vungle) partner: each format goes to its Liftoff ad class. Under header bidding the
 * SDK's bidding token is passed on, so the ad loads from the bid's markup.
 */
class LiftoffAdapter : AdapterController {

    override fun initialize2(context: Context, configuration: MediationConfiguration, listener: InitializationListener) {
        // Both calls take the application context rather than the given one, so neither keeps a
        // reference to the caller's activity.
        LiftoffApiService.init(context.applicationContext, configuration.id)
        // Only the VungleAds outcome reaches the listener, so success means the Vungle SDK
        // started.
        VungleAds.init(context.applicationContext, configuration.id, object : VungleInitializationListener {
            override fun onSuccess() {
                listener.onInitializationSucceeded()
            }

            override fun onError(vungleError: VungleError) {
                listener.onInitializationFailed(vungleError.errorMessage)
            }
        })
    }

    /**
     * A token is fetched only under header bidding. Otherwise each load receives null, for example
     * a plain waterfall request passes loadAd(null).
     */
    private fun bidToken(configuration: MediationAdConfiguration): String? =
        if (configuration.isHeadersBinding) VungleAds.getBiddingToken(configuration.context) else null

    override fun loadMrec(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd, AdEventListener>) {
        // A new ad object is built per call, so two loads with the same configuration run as two
        // independent requests.
        LiftoffBannerAd(ad, callback).loadAd(bidToken(ad))
    }

    override fun loadOfferwall(ad: MediationAdConfiguration, callback: AdLoadCallback<InterstitialAd2, AdEventListener>) {
        LiftoffInterstitialAd(ad, callback).loadAd(bidToken(ad))
    }

    override fun loadVideo(configuration: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>) {
        LiftoffRewardedAd(configuration, callback).loadAd(bidToken(configuration))
    }

    override fun loadAppOpen(ad: MediationAdConfiguration, callback: AdLoadCallback<AdBase, AdEventListener>) {
        LiftoffNativeAd(ad, callback).loadAd(bidToken(ad))
    }

    override fun showAdWithDelay(configuration: MediationAdConfiguration, callback: AdLoadCallback<BiddingAd, AdEventListener>) {
        LiftoffAppOpenAd(configuration, callback).loadAd(bidToken(configuration))
    }

    override fun showAd(configuration: MediationAdConfiguration, callback: AdLoadCallback<BiddingAd, AdEventListener>) {
        LiftoffUnifiedAoiAd(configuration, callback).loadAd(bidToken(configuration))
    }

    override fun loadRewarded(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>) {
        // Calls onFailure synchronously, before loadRewarded returns, with code 5. MetaAdapter
        // uses the same code for every format it does not serve.
        callback.onFailure(AdError2(5, "Liftoff sdk doesn't supports rewarded interstitial ad"))
    }
}
