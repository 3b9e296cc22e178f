/*
 * Turns an ad network's load callbacks into the result of a suspended coroutine. The first success
 * or failure resumes the continuation with an AdLoadResult, and any call after it has completed is
 * dropped. A success wraps the ad in a CacheEntry with both priorities and the current time, logs
 * an AD_RESPONSE event, and returns an AdEventForwarder2 that sends clicks to OnAdClickedCallback
 * and impressions to OnAdImpressionCallback. A failure is logged with its error.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.CancellableContinuation
import mediation.Ad2
import mediation.AdError2
import mediation.AdEventForwarder2
import mediation.AdEventListener
import mediation.AdLoadListener
import mediation.AdRequest2
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.MediationAdConfiguration
import mediation.AdLoadResult
import mediation.Success

class AdLoadCallback(
    private val continuation: CancellableContinuation<AdLoadResult<CacheEntry>>,
    private val adTypePriority: Double,
    private val sdkPriority: Double,
    private val config: MediationAdConfiguration,
    private val request: AdRequest2,
    private val manager: DorvaDorMediationManager,
    private val type: AdType
) : AdLoadListener<Ad2> {
    /**
     * Returns null when the continuation has already completed, and also when manager.adListeners
     * holds no listener for this request, so in either case the caller gets no event forwarding.
     */
    override fun onSuccess(ad: Ad2): AdEventListener? {
        // Results arriving after the request has already completed are ignored
        return if (continuation.isCompleted) null else {
            continuation.resumeWith(
                Result.success(
                    Success(
                        CacheEntry(
                            adTypePriority = adTypePriority,
                            sdkPriority = sdkPriority,
                            ad,
                            System.currentTimeMillis(),
                            adUnitId = config.adUnitId,
                            placementId = request.placement,
                            shouldBindView = config.isHeadersBinding
                        )
                    )
                )
            )
            // Runs only on the path that resumed the continuation, so only the result that reached
            // the caller is logged as a response.
            manager.logAdEvent(config, EventType.AD_RESPONSE, type)
            manager.adListeners[request]?.listener?.let {
                AdEventForwarder2(
                    it,
                    OnAdClickedCallback(
                        manager,
                        config,
                        type
                    ),
                    OnAdImpressionCallback(manager, request, config, type)
                )
            }
        }
    }

    override fun onFailure(error: AdError2?) {
        if (continuation.isCompleted) return
        // With no error object supplied, the caller gets a no-fill failure.
        continuation.resumeWith(Result.success(ErrorResult(error ?: AdError2(3, "No Fill"))))
        // The logger gets the error as received, possibly null, not the no-fill substitute sent to
        // the caller.
        manager.logAdEventWithError(config, EventType.AD_RESPONSE, type, error)
    }
}
