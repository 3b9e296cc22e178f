/*
 * Connects the mediation layer to Meta. Every method reports failure synchronously through the
 * given listener or callback, so nothing is loaded and no request leaves the device.
 */
package com.dorvador.sdk.mediation.meta

import android.content.Context
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdapterController
import mediation.BannerAd
import mediation.BannerAd2
import mediation.InitializationListener
import mediation.InterstitialAd2
import mediation.MediationAdConfiguration
import mediation.MediationConfiguration

/**
 * The Meta partner. This build carries no Meta Audience Network SDK, so initialization reports
 * failure and every format fails at once with code 5, as other adapters do for formats they lack.
 */
internal class MetaAdapter : AdapterController {

    override fun initialize2(context: Context, configuration: MediationConfiguration, listener: InitializationListener) {
        // The failure is reported before initialize2 returns, so callers see it on their own
        // thread.
        listener.onInitializationFailed("Meta Audience Network SDK is not in this build")
    }

    /**
     * These messages name the format behind each method: banner for loadMrec, interstitial for
     * loadOfferwall and native for loadAppOpen. LiftoffAdapter maps the same methods to the same
     * formats.
     */
    override fun loadMrec(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd, AdEventListener>) {
        callback.onFailure(AdError2(5, "Meta sdk doesn't supports banner ad"))
    }

    override fun loadOfferwall(ad: MediationAdConfiguration, callback: AdLoadCallback<InterstitialAd2, AdEventListener>) {
        callback.onFailure(AdError2(5, "Meta sdk doesn't supports interstitial ad"))
    }

    override fun loadAppOpen(ad: MediationAdConfiguration, callback: AdLoadCallback<AdBase, AdEventListener>) {
        callback.onFailure(AdError2(5, "Meta sdk doesn't supports native ad"))
    }

    override fun loadRewarded(ad: MediationAdConfiguration, callback: AdLoadCallback<BannerAd2, AdEventListener>) {
        callback.onFailure(AdError2(5, "Meta sdk doesn't supports rewarded interstitial ad"))
    }
}
