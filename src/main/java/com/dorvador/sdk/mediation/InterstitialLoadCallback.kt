/*
 * Turns an adapter's interstitial load result into the result of a suspended coroutine: success
 * resumes it with a Success wrapping a CacheEntry, failure resumes it with an ErrorResult. Both
 * paths then log an AD_RESPONSE event. On success it also returns an AdEventForwarder that links
 * the request's registered options to the click and impression callbacks. Each instance serves a
 * single load, because its continuation can be resumed only once.
 */
package com.dorvador.sdk.mediation

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import mediation.AdEventForwarder
import mediation.AdEventListener
import mediation.AdError
import mediation.AdLoadCallback
import mediation.AdRequest
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.InterstitialAd
import mediation.LoadResult
import mediation.MediationAdConfiguration
import mediation.Success

internal class InterstitialLoadCallback(
    private val cont: CancellableContinuation<LoadResult<CacheEntry>>,
    private val price: Double,
    private val floorPrice: Double,
    private val config: MediationAdConfiguration,
    private val request: AdRequest,
    private val manager: DorvaDorMediationManager
) :
    AdLoadCallback<InterstitialAd, AdEventListener> {
    /**
     * Returns null when the manager has no adListeners entry for the request, or when that entry's
     * options are null; the click and impression callbacks are then never created.
     */
    override fun onSuccess(ad: InterstitialAd): AdEventListener? {

        // The entry records the load time in epoch milliseconds and keeps price and floorPrice as
        // given. If the coroutine was already cancelled, the resume is dropped, but the event
        // below is still logged.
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
                adType = AdType.INTERSTITIAL.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name
            )
        )

        // The forwarder receives the request's options, not its listener, together with the two
        // interstitial callbacks built from the same manager and config.
        return manager.adListeners[request]?.options?.let {
            AdEventForwarder(
                it,
                InterstitialClickCallback(manager, config),
                InterstitialImpressionCallback(manager, request, config)
            )
        }
    }


    override fun onFailure(error: AdError?) {
        // A null error becomes AdError(3, "No Fill") for the caller, but the log below records
        // error.toString(), which is the text "null" in that case.
        cont.resume(ErrorResult(error ?: AdError(3, "No Fill")))
        manager.analyticsLogger.log(
            manager.reporter.createEvent(
                config.requestId,
                EventType.AD_RESPONSE,
                mapOf("errorLog" to error.toString()),
                adType = AdType.INTERSTITIAL.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name
            )
        )
    }


}
