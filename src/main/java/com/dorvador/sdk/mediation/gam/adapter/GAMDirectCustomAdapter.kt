/*
 * Acts as a Google Mobile Ads mediation adapter that never serves an ad: every load request only
 * pulls a bid price and ad unit id from the server parameters, then fails with a No Fill error.
 * initialize marks the GAM direct path as enabled on MediationManager and starts its
 * initialization, which reports success to the mediation SDK through a completion lambda. Each
 * load method calls setCPM with its own AdType. setCPM forwards any parsed price to
 * MediationManager.updateCpm, tagged with SDK.GAM.
 */
package com.dorvador.sdk.mediation.gam.adapter

import gam.CpmDetail

import android.content.Context
import android.os.Bundle

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.bumptech.glide.g
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

import org.json.JSONObject

import mediation.MediationManager

class GAMDirectCustomAdapter : Adapter() {

    companion object {
        const val KEY_PARAMETER = "parameter"
        const val KEY_YIELD_GROUP_BID_PRICE = "yield_group_bid_price_range"
        const val KEY_ADUNIT_ID = "adunit_id"
    }

    /**
     * Every price that setCPM reports is tagged with this SDK value.
     */
    val sdk = SDK.GAM
    /**
     * One shared error instance, code 3 with message No Fill, is sent to every load callback.
     */
    val error = AdError(3, "No Fill", "")

    override fun getSDKVersionInfo(): VersionInfo {
        // The fixed string splits into three parts, so the result is 1.0.0; fewer than three parts
        // would fall back to 0.0.0.
        val versionString = "1.0.0"
        val splits = versionString.split(".")
        return if (splits.size >= 3) {
            VersionInfo(splits[0].toInt(), splits[1].toInt(), splits[2].toInt())
        } else {
            VersionInfo(0, 0, 0)
        }
    }

    override fun getVersionInfo(): VersionInfo {
        val versionString = "1.0.0.0"
        val splits = versionString.split(".")
        return if (splits.size >= 4) {
            VersionInfo(
                splits[0].toInt(),
                splits[1].toInt(),
                splits[2].toInt() * 100 + splits[3]
                    .toInt()
            )
        } else {
            VersionInfo(0, 0, 0)
        }
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        g.A("GAM Direct Custom Adapter init called")
        // The flag is set before MediationManager.initialize is called, so it is already true
        // while that initialization runs.
        MediationManager.gamDirectEnabled = true
        // The mediation SDK learns of success only when MediationManager invokes this lambda.
        MediationManager.initialize(context) { initializationCompleteCallback.onInitializationSucceeded() }
    }

    override fun loadBannerAd(
        configuration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        // The price is recorded before the load is failed; every load method below repeats these
        // two steps with its own AdType.
        setCPM(AdType.BANNER, configuration.serverParameters)
        callback.onFailure(error)
    }

    override fun loadNativeAd(
        configuration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {
        setCPM(AdType.NATIVE, configuration.serverParameters)
        callback.onFailure(error)
    }

    override fun loadInterstitialAd(
        configuration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        setCPM(AdType.INTERSTITIAL, configuration.serverParameters)
        callback.onFailure(error)
    }

    override fun loadRewardedAd(
        configuration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        setCPM(AdType.REWARDED, configuration.serverParameters)
        callback.onFailure(error)
    }

    override fun loadRewardedInterstitialAd(
        configuration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        setCPM(
            AdType.REWARDED_INTERSTITIAL,
            configuration.serverParameters
        )
        callback.onFailure(error)
    }

    override fun loadAppOpenAd(
        configuration: MediationAppOpenAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
    ) {
        setCPM(AdType.APP_OPEN, configuration.serverParameters)
        callback.onFailure(error)
    }

    /**
     * Reads the parameter entry of the server parameters as JSON. For example,
     * {"yield_group_bid_price_range":"0.50","adunit_id":"unit"} yields CpmDetail("0.50", "unit").
     */
    fun setCPM(
        adType: AdType,
        params: Bundle,
    ) {            val result = kotlin.runCatching {
        // A missing parameter entry makes the block return null without an exception, so nothing
        // is reported as an error and no price is updated.
        params.getString(KEY_PARAMETER)?.let {
            val json = JSONObject(it)
            // getString throws when a key is absent, and JSONObject throws on malformed text;
            // runCatching turns either case into a failed result instead of letting it escape the
            // load call.
            val bidPrice = json.getString(KEY_YIELD_GROUP_BID_PRICE)
            val yieldGroupAdUnitId = json.getString(KEY_ADUNIT_ID)
            CpmDetail(
                bidPrice,
                yieldGroupAdUnitId
            )
        }
    }
        // Only the exception message is passed to g.A; the failure goes no further.
        result.exceptionOrNull()
            ?.let {
                g.A("json parsing error is ${it.message}")
            }
        // Null here covers both a parse failure and an absent parameter entry.
        val cpmDetail = result.getOrNull()
        val log = "load ${adType.value} ad called bidPrice is " +
                "${cpmDetail?.bidPrice} and adUnitId is ${cpmDetail?.adUnitId}"
        val sdkName = sdk.name
        g.A(log)
        // updateCpm is reached only with a fully parsed CpmDetail.
        if (cpmDetail != null) {
            MediationManager.updateCpm(cpmDetail.bidPrice, adType, sdk, cpmDetail.adUnitId)
        }
    }
}
