/*
 * Receives the adapter's answer for a video ad load and resumes the waiting coroutine. On success,
 * the fullscreen ad is wrapped in a CacheEntry with the current time and price range, and no event
 * listener is returned. On failure, the coroutine resumes with an error, which is written through
 * AdLogger rather than the manager's analytics logger.
 */
package com.dorvador.sdk.mediation

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdLoadError
import mediation.AdLoadRequest
import mediation.AdLogger
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.FullscreenAd
import mediation.LoadResult
import mediation.MediationAdConfiguration
import mediation.Success

internal class VideoAdLoadCallback(
  private val continuation: CancellableContinuation<LoadResult<CacheEntry>>,
  private val minPrice: Double,
  private val maxPrice: Double,
  private val config: MediationAdConfiguration,
  private val request: AdLoadRequest,
  private val manager: DorvaDorMediationManager
) : AdLoadCallback<FullscreenAd, AdEventListener> {
  override fun onSuccess(ad: FullscreenAd): AdEventListener? {
    // The continuation may be resumed at most once; the timestamp records when the ad arrived.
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
    val eventListener = manager.adListeners[request]
    val videoListener = eventListener?.rewardConfig
    return null
  }

  override fun onFailure(error: AdLoadError?) {
    // A null error becomes code 3 with No Fill, but the logged text comes from the original value,
    // so it reads null.
    continuation.resume(ErrorResult(error ?: AdLoadError(3, "No Fill")))
    AdLogger.log(
      config.requestId,
      EventType.AD_RESPONSE,
      AdType.REWARDED_INTERSTITIAL,
      config.placement.id,
      config.adUnitId,
      config.sdk,
      adDetails = buildMap { put("errorLog", error.toString()) }
    )
  }
}
