/*
 * Turns an adapter's native ad load result into the result of a suspended coroutine. Success
 * resumes it with a CacheEntry holding the AdBase, and failure resumes it with an ErrorResult.
 * Both paths then log an AD_RESPONSE event. On success it returns a NativeAdEventForwarder built
 * from the request's registered listener, so clicks can log the ad's headline and body.
 */
package com.dorvador.sdk.mediation

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import mediation.AdBase
import mediation.AdEventListener
import mediation.AdError
import mediation.AdLoadCallback
import mediation.AdRequest
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.LoadResult
import mediation.MediationAdConfiguration
import mediation.NativeAdEventForwarder
import mediation.Success

internal class NativeLoadCallback(
    private val cont: CancellableContinuation<LoadResult<CacheEntry>>,
    private val price: Double,
    private val floorPrice: Double,
    private val config: MediationAdConfiguration,
    private val request: AdRequest,
    private val manager: DorvaDorMediationManager
) :
    AdLoadCallback<AdBase, AdEventListener> {
    /**
     * Returns null when adListeners has no entry for the request or the entry's listener is null,
     * and then no click or impression callbacks are created.
     */
    override fun onSuccess(ad: AdBase): AdEventListener? {

        // The entry holds price and floorPrice unchanged and stamps the load time in epoch
        // milliseconds. If the coroutine was already cancelled, the resume is dropped, but the
        // event below is still logged.
        cont.resume(
            Success(
                CacheEntry(
                    price,
                    floorPrice,
                    ad,
                    System.currentTimeMillis(),
                    config.adUnitId,
                    request.placement,
                    config.isHeadersBinding
                )
            )
        )
        manager.analyticsLogger.log(
            manager.reporter.createEvent(
                config.requestId,
                EventType.AD_RESPONSE,
                emptyMap(),
                adType = AdType.NATIVE.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name
            )
        )
        // Unlike the interstitial path, this uses the entry's listener rather than its options.
        // The click callback also receives the loaded ad, so it can read its text fields.
        return manager.adListeners[request]?.listener?.let {
            NativeAdEventForwarder(
                it,
                NativeClickCallback(manager, config, ad),
                NativeImpressionCallback(manager, request, config)
            )
        }
    }

    override fun onFailure(error: AdError?) {
        // A null error becomes AdError(3, "No Fill") for the caller, while the log stores
        // error.toString(), which is the text "null" in that case.
        cont.resume(ErrorResult(error ?: AdError(3, "No Fill")))
        manager.analyticsLogger.log(
            manager.reporter.createEvent(
                config.requestId, EventType.AD_RESPONSE, mapOf("errorLog" to error.toString()),
                adType = AdType.NATIVE.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name
            )
        )
    }
}
