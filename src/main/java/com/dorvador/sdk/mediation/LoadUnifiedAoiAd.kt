/*
 * Suspends the caller until an adapter answers a unified AOI ad request made through showAd. The
 * adapter's answer becomes a LoadResult that the coroutine returns.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdLoadRequest
import mediation.CacheEntry
import mediation.LoadResult
import mediation.MediationAdapter
import mediation.MediationAdConfiguration

internal suspend fun DorvaDorMediationManager.loadUnifiedAoiAd(
  minPrice: Double,
  maxPrice: Double,
  request: AdLoadRequest,
  adapter: MediationAdapter,
  config: MediationAdConfiguration
): LoadResult<CacheEntry> {
  // The request event is logged with the UNIFIED_AOI type before the adapter call is made.
  return suspendCancellableCoroutine { continuation ->
    analyticsLogger.log(
      reporter.createEventData(
        config.requestId,
        EventType.AD_REQUEST_ADAPTER,
        buildMap { },
        adType = AdType.UNIFIED_AOI.name,
        positionId = config.placement.id,
        adUnitId = config.adUnitId,
        mediationId = config.sdk.name,
        mediationAdConfiguration = config
      )
    )

    // Unlike the unified path, this goes through showAd, and UnifiedAoiAdLoadCallback resumes the
    // coroutine with a CacheEntry or an error.
    adapter.showAd(
      config,
      UnifiedAoiAdLoadCallback(continuation, minPrice, maxPrice, config, request, this)
    )
  }
}
