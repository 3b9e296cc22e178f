/*
 * Turns an adapter's answer to a unified ad load into a coroutine result. On success, the ad set
 * is wrapped in a timestamped CacheEntry with the price range and a response is logged. If a
 * listener is registered for the request, a forwarder is returned that routes clicks and
 * impressions to the manager. On failure, the coroutine resumes with an error, which is then
 * logged.
 */
package com.dorvador.sdk.mediation

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import mediation.AdEventForwarder
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdLoadError
import mediation.AdLoadRequest
import mediation.AdSet
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.LoadResult
import mediation.MediationAdConfiguration
import mediation.Success

class UnifiedAdLoadCallback(
  private val continuation: CancellableContinuation<LoadResult<CacheEntry>>,
  private val minPrice: Double,
  private val maxPrice: Double,
  private val config: MediationAdConfiguration,
  private val request: AdLoadRequest,
  private val manager: DorvaDorMediationManager
) : AdLoadCallback<AdSet, AdEventListener> {
  override fun onSuccess(ad: AdSet): AdEventListener? {
    // This runs before logging, so the caller gets the entry first; a second call to either method
    // would resume twice, which the coroutine library rejects.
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
        adType = AdType.UNIFIED.name,
        positionId = config.placement.id,
        adUnitId = config.adUnitId,
        mediationId = config.sdk.name
      )
    )

    val eventListener = manager.adListeners[request]
    // The result is null when no listener is registered for this request, and then the adapter
    // gets no event listener.
    return eventListener?.listener?.let {
      AdEventForwarder(
        it,
        UnifiedClickAction(manager, config),
        UnifiedImpressionCallback(manager, request, config)
      )
    }
  }

  override fun onFailure(error: AdLoadError?) {
    // A null error is replaced by code 3 with No Fill, but the log below keeps the original value,
    // so its text is null.
    continuation.resume(ErrorResult(error ?: AdLoadError(3, "No Fill")))
    manager.analyticsLogger.log(
      manager.reporter.createEventData(
        config.requestId,
        EventType.AD_RESPONSE,
        adType = AdType.UNIFIED.name,
        positionId = config.placement.id,
        adUnitId = config.adUnitId,
        mediationId = config.sdk.name,
        mapper = buildMap { put("errorLog", error.toString()) }
      )
    )
  }
}
