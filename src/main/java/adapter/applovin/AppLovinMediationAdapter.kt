package adapter.applovin

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import mediation.AdBase
import mediation.AdEventListener
import mediation.AdError2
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

/**
 * Routes each mediation entry point to an AppLovin ad class. Entry points that only call super
 * keep the AdapterController default behaviour.
 */
internal class AppLovinMediationAdapter : AdapterController {

    /***
     * Initializes the AppLovin SDK with the given [context] and [configuration].
     *
     * @param context used to get the application context.
     * @param configuration provides the configuration id passed to the SDK.
     * @param callback which returns the result of the initialization process.
     */
    override fun initialize2(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationListener
    ) {
        // Both the builder and getInstance get the application context, so the SDK is bound to the
        // app, not to the caller's context.
        val initConfigBuilder = AppLovinSdkInitializationConfiguration.builder(
            configuration.id,
            context.applicationContext
        )
        // Set the mediation provider value to "max".
        initConfigBuilder.setMediationProvider("max")
        val initConfig = initConfigBuilder.build()

        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance(context.applicationContext)
            .initialize(initConfig, AppLovinInitListener(callback))
    }

    override fun loadBanner(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<FullscreenAd2, AdEventListener>
    ) {
        // Not handled here; the AdapterController default decides the result.
        super.loadBanner(configuration, callback)
    }

    /**
     * Unified ads are not supported by the AppLovin SDK; always reports a failure.
     */
    override fun loadNative(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdSet, AdEventListener>
    ) {
        // Fails synchronously. onFailure runs before this method returns, so callers must not rely
        // on the result arriving later.
        callback.onFailure(AdError2(5, "AppLovin sdk doesn't supports unified ad"))
    }

    /**
     * Native custom ads are not supported by the AppLovin SDK; always reports a failure.
     */
    override fun loadInterstitial(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<GoogleNativeAd, AdEventListener>
    ) {
        // Also fails synchronously with the same code 5, but with a different message, so callers
        // can tell the two cases apart.
        callback.onFailure(AdError2(5, "AppLovin sdk doesn't supports native custom ad"))
    }

    override fun loadRewarded(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>
    ) {
        callback.onFailure(AdError2(5, "AppLovin sdk doesn't supports rewarded interstitial ad"))
    }

    /**
     * Loads a native ad through [AppLovinNativeAd].
     */
    override fun loadAppOpen(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdBase, AdEventListener>
    ) {
        // A new AppLovinNativeAd is made per request. It keeps the callback and configuration for
        // its listener events.
        val nativeAd = AppLovinNativeAd()
        nativeAd.loadNativeAd(configuration, callback)
    }

    /**
     * Loads a rewarded ad through [AppLovinRewardedAd].
     */
    override fun loadVideo(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd2, AdEventListener>
    ) {
        // A new AppLovinRewardedAd is made per call. It keeps callback and reports the load result
        // there later.
        AppLovinRewardedAd(configuration, callback).apply {
            loadAd()
        }
    }

    override fun loadSplash(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<MediatedAd, AdEventListener>
    ) {
        super.loadSplash(configuration, callback)
    }

    /**
     * Loads a banner ad through [AppLovinBannerAd].
     */
    override fun loadMrec(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<BannerAd, AdEventListener>
    ) {
        // A new AppLovinBannerAd is made per call. It keeps callback, and its load result arrives
        // after this method returns.
        AppLovinBannerAd(configuration, callback).apply {
            loadAd()
        }
    }

    /**
     * Loads an interstitial ad through [AppLovinInterstitialAd].
     */
    override fun loadOfferwall(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<InterstitialAd2, AdEventListener>
    ) {
        // A new AppLovinInterstitialAd is made per call. The caller later shows it through the
        // InterstitialAd2 it receives.
        AppLovinInterstitialAd(configuration, callback).apply {
            loadAd()
        }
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
        super.showAdWithDelay(configuration, callback)
    }
}
