/*
 * Suspends the caller until an adapter answers a unified native ad load. The callback-based
 * adapter API becomes a single LoadResult that the coroutine returns.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdLoadRequest
import mediation.CacheEntry
import mediation.LoadResult
import mediation.MediationAdapter
import mediation.MediationAdConfiguration

internal suspend fun DorvaDorMediationManager.loadUnifiedAd(
  minPrice: Double,
  maxPrice: Double,
  request: AdLoadRequest,
  adapter: MediationAdapter,
  config: MediationAdConfiguration
): LoadResult<CacheEntry> {
  // The request event is logged before the adapter is asked, so it is recorded even if the adapter
  // answers at once.
  return suspendCancellableCoroutine { continuation ->
    analyticsLogger.log(
      reporter.createEventData(
        config.requestId,
        EventType.AD_REQUEST_ADAPTER,
        buildMap { },
        adType = AdType.UNIFIED.name,
        positionId = config.placement.id,
        adUnitId = config.adUnitId,
        mediationId = config.sdk.name,
        mediationAdConfiguration = config
      )
    )

    // The callback resumes this coroutine with a cached entry or an error, carrying the price
    // range along.
    adapter.loadNative(
      config,
      UnifiedAdLoadCallback(continuation, minPrice, maxPrice, config, request, this)
    )
  }
}
