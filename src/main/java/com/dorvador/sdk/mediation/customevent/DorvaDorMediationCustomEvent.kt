/*
 * Serves as the Google Mobile Ads adapter for the DorvaDor SDK. It reports SDK and adapter
 * versions parsed from fixed strings and starts the SDK in initialize. For each ad format it
 * parses the configuration's server parameters and hands the parsed parameters, configuration and
 * callback to a per-format custom event object. That object then reports the load result to the
 * callback. The result may be null, and every use of it is a safe call.
 */
package com.dorvador.sdk.mediation.customevent

import app.dorvador.mediation.DorvaDorCustomEventBannerAd
import app.dorvador.mediation.DorvaDorCustomEventInterstitialAd
import app.dorvador.mediation.parseServerParameter
import android.content.Context
import com.dorvador.sdk.mediation.DorvaDor
import com.dorvador.sdk.mediation.util.sdkLogger
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.dorvador.sdk.mediation.util.logDebug
import mediation.AdapterStatus
import mediation.AdapterStatusListener

class DorvaDorMediationCustomEvent : Adapter() {

    companion object {
        /**
         * These are names of keys expected in the mediation server parameters.
         */
        const val KEY_PLACEMENT_ID = "placement_id"
        const val KEY_PARAMETER = "parameter"
        const val KEY_YIELD_GROUP_BID_PRICE = "yield_group_bid_price_range"
    }

    /**
     * "1.0.0" splits into three parts, which gives VersionInfo(1, 0, 0); a string with fewer than
     * three parts gives 0.0.0.
     */
    override fun getSDKVersionInfo(): VersionInfo {
        val splits = "1.0.0".split(".")
        return if (splits.size >= 3)
            VersionInfo(splits[0].toInt(), splits[1].toInt(), splits[2].toInt())
        else
            VersionInfo(0, 0, 0)

    }


    override fun getVersionInfo(): VersionInfo {

        val splits = "1.0.0.0".split(".")

        // Four-part adapter version is packed as major, minor, third * 100 + fourth
        return if (splits.size >= 4)
            VersionInfo(splits[0].toInt(), splits[1].toInt(), (splits[2].toInt() * 100) + splits[3].toInt())
        else
            VersionInfo(0, 0, 0)
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: MutableList<MediationConfiguration>
    ) {
        logDebug("Custom event init called")
        sdkLogger("CustomMediationEvent", "Custom event init called")
        val dorvaDor = DorvaDor
        // pauseAds is called on the DorvaDor object before init starts.
        dorvaDor.pauseAds()
        dorvaDor.init(context, object : AdapterStatusListener {
            override fun onStatusesReceived(adapterStatus: List<AdapterStatus>) {
                // Success is reported as soon as any status list arrives, whatever it contains;
                // this listener never calls onInitializationFailed.
                initializationCompleteCallback.onInitializationSucceeded()
                logDebug("DorvaDor sdk initialized")
                sdkLogger("CustomMediationEvent", "DorvaDor sdk initialized")
            }
        })
    }


    override fun loadBannerAd(
        configuration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        // parseServerParameter may return null, in which case the logs print "null" and the custom
        // event falls back to its own defaults.
        val parameter = parseServerParameter(configuration.serverParameters)
        sdkLogger("CustomMediationEvent", "load banner ad called placement is ${parameter?.placementId} bidPrice is ${parameter?.yieldGroupBidPriceRange}")
        logDebug("load banner ad called placement is ${parameter?.placementId} bidPrice is ${parameter?.yieldGroupBidPriceRange}")
        // A new custom event object is created for each request and is not kept here; its
        // listeners and callback hold the state for that one load.
        DorvaDorCustomEventBannerAd(configuration, callback, parameter).loadAd()
    }

    override fun loadInterstitialAd(
        configuration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        val parameter = parseServerParameter(configuration.serverParameters)
        sdkLogger("CustomMediationEvent", "load interstitial ad called placement is ${parameter?.placementId} bidPrice is ${parameter?.yieldGroupBidPriceRange}")
        // Unlike the banner path, this path writes only to sdkLogger and not to logDebug.
        DorvaDorCustomEventInterstitialAd(configuration, callback, parameter).loadAd()

    }

    override fun loadNativeAd(
        configuration: MediationNativeAdConfiguration,
        callback:
        MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {

        val parameter = parseServerParameter(configuration.serverParameters)
        sdkLogger("CustomMediationEvent", "load native ad called placement is ${parameter?.placementId} bidPrice is ${parameter?.yieldGroupBidPriceRange}")
        // The returned mapper reaches Google Mobile Ads asynchronously, after the images download,
        // through callback.onSuccess inside DorvaDorCustomEventNativeAd.
        DorvaDorCustomEventNativeAd(configuration, callback, parameter).loadAd()

    }
}
