/*
 * Suspends until the adapter answers a video ad load. The request's audio manager, content URL and
 * player view are copied into the adapter configuration first.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdLoadRequest
import mediation.CacheEntry
import mediation.LoadResult
import mediation.MediationAdapter
import mediation.MediationAdConfiguration

internal suspend fun DorvaDorMediationManager.loadVideoAd(
  minPrice: Double,
  maxPrice: Double,
  request: AdLoadRequest,
  adapter: MediationAdapter,
  config: MediationAdConfiguration
): LoadResult<CacheEntry> = suspendCancellableCoroutine { continuation ->
  config.audioManager = request.audioManager
  config.contentUrl = request.contentUrl
  config.playerView = request.playerView
  // The config fields set above must be in place before this call, since the adapter receives that
  // same config.
  adapter.loadBanner(
    config,
    VideoAdLoadCallback(continuation, minPrice, maxPrice, config, request, this)
  )
}
