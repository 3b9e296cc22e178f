/*
 * Process-wide singleton that builds one mediation manager and one ad configuration provider on
 * the first init call, then forwards ad requests to that manager. Both objects share a single
 * lazily built remote configuration. Before init, loadAd, preloadAd and loadAdWithListeners do
 * nothing, because each goes through a null-safe manager reference. A pause flag set by pauseAds
 * is handed to the manager on each later init call.
 */
package com.dorvador.sdk.mediation

import android.annotation.SuppressLint
import android.content.Context
import mediation.AdConfigProvider
import mediation.AdLoadListenerAdapter
import mediation.AdRequest2 as AdRequest
import mediation.AdRequestOptions
import mediation.AdapterStatusListener
import mediation.RemoteAdConfigProvider
import mediation.RemoteConfigFactory
import mediation.RemoteConfiguration

public object DorvaDor {
    /**
     * Only application contexts, taken in init, are stored here.
     */
    @SuppressLint("StaticFieldLeak")
    private var mediationManager: DorvaDorMediationManager? = null

    private var adConfigurationProvider: AdConfigProvider? = null

    /**
     * Built on first use, so the provider and the manager created in init receive the same
     * instance.
     */
    private val remoteConfigProvider by lazy {
        RemoteConfigFactory.createRemoteConfiguration(RemoteConfigurationType.FIREBASE)
    }

    private var isShutdown = false

    @JvmName("requireRemoteConfigProvider")
    private fun getRemoteConfigProvider(): RemoteConfiguration {
        return remoteConfigProvider
    }

    public fun getAdConfigurationProvider(): AdConfigProvider? {
        return adConfigurationProvider
    }

    public fun init(context: Context, listener: AdapterStatusListener?) {
        // Only the first call builds the manager and the provider; later calls reuse them, and
        // their new context is used only for initializeSdk.
        if (mediationManager == null) {
            adConfigurationProvider =
                RemoteAdConfigProvider(
                    getRemoteConfigProvider(),
                    context.applicationContext
                )
            mediationManager =
                DorvaDorMediationManager(
                    context.applicationContext,
                    getRemoteConfigProvider(),
                    adConfigurationProvider!!
                )
        }
        // Runs on every init call, including repeats, and passes the current pause flag.
        mediationManager?.initializeSdk(
            context.applicationContext,
            listener,
            isShutdown
        )
    }

    public fun loadAd(adRequest: AdRequest, listener: AdLoadListenerAdapter) {
        mediationManager?.requestAd(adRequest, listener)
    }

    public fun preloadAd(adRequest: AdRequest, listener: AdLoadListenerAdapter) {
        mediationManager?.requestAdForRetry(adRequest, listener)
    }

    public fun pauseAds() {
        isShutdown = true
        // The flag is not passed on here; the manager sees it only on the next init call.
        mediationManager?.setInitialized(true)
    }

    public fun loadAdWithListeners(adRequest: AdRequest, adsListenersWrapper: AdRequestOptions) {
        mediationManager?.registerAdListeners(adRequest, adsListenersWrapper)
    }
}
