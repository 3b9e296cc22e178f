package com.dorvador.sdk.mediation.dorvador

import android.content.Context
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.analytics.AnalyticsRestAdapterImpl
import com.dorvador.sdk.mediation.analytics.AnalyticsRestManagerImpl
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediation.MediationAdConfiguration
import mediation.buildRequestParams
import bravito.AdFetcher
import bravito.AdRequestListener
import bravito.AdLoader
import bravito.ErrorResult
import bravito.SuccessResult

/**
 * Ad loader that loads advertisements for given configurations and
 * reports the results through an AdLoadCallback.
 */
internal class DorvaDorAdLoader : AdLoader, CoroutineScope {

    /**
     * Built on first use, then reused for every load and initialize call on this loader.
     */
    private val restManager: AdFetcher by lazy {
        AdRestManagerImpl(AnalyticsRestManagerImpl(AnalyticsRestAdapterImpl))
    }

    /**
     * SupervisorJob keeps one failed load from cancelling this scope or other loads still running
     * in it.
     */
    private val parentJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + parentJob

    /**
     * The string is passed unchanged to the fetcher's setAdUnitId.
     */
    override fun initialize(url: String) {
        restManager.trackUrl(url)
    }

    /**
     * Loads an ad asynchronously and notifies listener of success or failure.
     *
     * @param configuration: Ad configuration defining parameters for the ad.
     * @param context: Android context required for ad loading.
     * @param listener: Callback to handle the ad loading result.
     */
    override fun loadAd(
        configuration: MediationAdConfiguration,
        context: Context,
        adType: AdType,
        listener: AdRequestListener
    ) {
        // Request building and the fetch both run on Dispatchers.IO, off the caller's thread.
        this.launch {
            val restMap = buildAdRequest(configuration, context, adType)
            // Only SuccessResult and ErrorResult reach the listener. Any other result gives no
            // callback.
            when (val result = restManager.getAd(restMap)) {
                is SuccessResult -> {
                    // Listener callbacks always run on the main thread, so a listener may create
                    // or touch views, as DorvaDorBannerAd does in onAdLoaded.
                    withContext(Dispatchers.Main) {
                        listener.onAdLoaded(result.data)
                    }
                }
                is ErrorResult -> {
                    withContext(Dispatchers.Main) {
                        listener.onAdFailed(result.error)
                    }
                }
            }


        }
    }

    /**
     * Builds a map of ad request parameters based on provided configuration, context, and ad type.
     *
     * @param configuration: Mediation configuration containing ad parameters.
     * @param context: Context used to retrieve device and app-specific data.
     * @param adType: Specifies the type of ad request (e.g., banner).
     * @return A map of request parameters used for ad fetching.
     */
    private suspend fun buildAdRequest(
        configuration: MediationAdConfiguration,
        context: Context,
        adType: AdType
    ): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        params["ifa"] = getAdId(context)
        params["bundle"] = getAppPackageName(context)
        params["ua"] = getUserAgent()
        params["placement_id"] = configuration.placement.id
        params["adunit_id"] = configuration.adUnitId
        params["adslot_type"] = adType.value
        // With adSize null or empty, neither width nor height is sent. Otherwise the largest width
        // and largest height are taken separately, so sizes 320x50 and 300x250 send width 320 and
        // height 250, which may come from different entries.
        configuration.adSize?.takeIf { it.isNotEmpty() }?.let { size ->
            size.maxByOrNull { it.width }?.width?.let { params["width"] = it } ?: run {
                params["width"] = 320
            }
            size.maxByOrNull { it.height }?.height?.let { params["height"] = it } ?: run {
                params["height"] = 50
            }
        }
        // Targeting is flattened into one string, for example "k1=v1,k2=v2", in the map's
        // iteration order.
        params["targeting"] = configuration.buildRequestParams(configuration.adTargeting)
            .entries.joinToString(",") { "${it.key}=${it.value}" }
        return params
    }

    /**
     * Retrieves the advertising ID (ADID).
     *
     * @param context: Context used to retrieve the advertising ID.
     * @return The advertising ID, or "INVALID_ID" if it cannot be retrieved.
     */
    private suspend fun getAdId(context: Context): String {
        // getAdvertisingIdInfo blocks, so it runs on IO. Any exception or a null id gives
        // "INVALID_ID", and the request is still sent.
        return withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                adInfo.id ?: "INVALID_ID"
            } catch (e: Exception) {
                "INVALID_ID"
            }
        }
    }

    /**
     * Retrieves the package name (bundle ID) of the application.
     *
     * @param context: The context used to access application-specific metadata.
     * @return The package name of the application.
     */
    private fun getAppPackageName(context: Context): String {
        return context.packageName
    }
    /**
     * Get the User-Agent string of the device.
     *
     * @return User-Agent string of the device, or an empty string if it cannot be determined.
     */
    private fun getUserAgent(): String {
        // Gives an empty string when the http.agent property is unset.
        val userAgent = System.getProperty("http.agent") ?: ""
        return if (userAgent.isEmpty()) System.getProperty("http.agent") ?: "" else userAgent
    }

}
