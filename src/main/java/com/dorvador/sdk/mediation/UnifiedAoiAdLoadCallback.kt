/*
 * Receives the adapter's answer for a unified AOI ad and resumes the waiting coroutine. On
 * success, the bidding ad is wrapped in a CacheEntry stamped with the current time and the price
 * range, and a response event is logged. On failure, the coroutine resumes with an error and the
 * error text is logged.
 */
package com.dorvador.sdk.mediation

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdLoadError
import mediation.AdLoadRequest
import mediation.BiddingAd
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.LoadResult
import mediation.MediationAdConfiguration
import mediation.Success

class UnifiedAoiAdLoadCallback(
  private val continuation: CancellableContinuation<LoadResult<CacheEntry>>,
  private val minPrice: Double,
  private val maxPrice: Double,
  private val config: MediationAdConfiguration,
  private val request: AdLoadRequest,
  private val manager: DorvaDorMediationManager
) : AdLoadCallback<BiddingAd, AdEventListener> {
  override fun onSuccess(ad: BiddingAd): AdEventListener? {
    // The continuation may be resumed only once; this runs before logging so the caller receives
    // the entry first.
    continuation.resume(
      Success(
        CacheEntry(
          minPrice,
          maxPrice,
          ad,
          System.currentTimeMillis(),
          config.adUnitId,
          request.placement,
          config.isHeadersBinding
        )
      )
    )
    manager.analyticsLogger.log(
      manager.reporter.createEventData(
        config.requestId,
        EventType.AD_RESPONSE,
        mapper = buildMap { },
        adType = AdType.UNIFIED_AOI.name,
        positionId = config.placement.id,
        adUnitId = config.adUnitId,
        mediationId = config.sdk.name,
      )
    )

    val eventListener = manager.adListeners[request]
    val trackingConfig = eventListener?.trackingConfig

    // No event listener is handed back to the adapter here, whatever is registered for the
    // request.
    return null
  }

  override fun onFailure(error: AdLoadError?) {
    // A null error is replaced by code 3 with No Fill, while the log keeps the original value and
    // so prints null.
    continuation.resume(ErrorResult(error ?: AdLoadError(3, "No Fill")))
    manager.analyticsLogger.log(
      manager.reporter.createEventData(
        config.requestId,
        EventType.AD_RESPONSE,
        adType = AdType.UNIFIED_AOI.name,
        positionId = config.placement.id,
        adUnitId = config.adUnitId,
        mediationId = config.sdk.name,
        mapper = buildMap { put("errorLog", error.toString()) }
      )
    )
  }
}
