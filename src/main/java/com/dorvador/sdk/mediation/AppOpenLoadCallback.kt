/*
 * Turns an adapter's app-open load outcome into the result of a suspended load: onSuccess resumes
 * the continuation with a Success wrapping a CacheEntry, and onFailure resumes it with an
 * ErrorResult. Both return early when the continuation is already completed, so a late callback
 * after a resume or a cancellation neither resumes again nor logs. Otherwise each one resumes
 * first and then logs an AD_RESPONSE event for the app-open type through the manager's reporter
 * and analytics logger.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.CancellableContinuation
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdRequest2
import mediation.BiddingAd
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.MediationAdConfiguration
import mediation.AdLoadResult
import mediation.Success

internal class AppOpenLoadCallback(
    private val continuation: CancellableContinuation<AdLoadResult<CacheEntry>>,
    private val price: Double,
    private val timeoutMs: Double,
    private val config: MediationAdConfiguration,
    private val request: AdRequest2,
    private val manager: DorvaDorMediationManager,
) : AdLoadCallback<BiddingAd, AdEventListener?> {

    override fun onSuccess(ad5: BiddingAd): AdEventListener? {
        // isCompleted is true once the continuation was resumed or cancelled, and resuming an
        // already resumed continuation throws, so this guard keeps a second callback harmless.
        if (continuation.isCompleted) {
            return null
        }
        // The entry is stamped with the current wall-clock time, and its isCachableOff flag is
        // copied from the configuration's isHeadersBinding.
        continuation.resumeWith(
            Result.success(
                Success(
                    CacheEntry(
                        bidPrice = price,
                        timeoutMs = timeoutMs,
                        ad = ad5,
                        cachedAtTimestamp = System.currentTimeMillis(),
                        adUnitId = config.getAdUnitId(),
                        placement = request.getPlacement(),
                        isCachableOff = config.isHeadersBinding()
                    )
                )
            )
        )
        val analyticHandler = DorvaDorMediationManager.getAnalyticsLogger(manager)

        analyticHandler.logEvent(
            DorvaDorMediationManager.getReporter(
                manager
            ).buildEvent(
                config.getRequestId(), EventType.AD_RESPONSE, mapOf<String, String>(
                ).toMap(), AdType.APP_OPEN.name, config.getPlacement().getId(),
                config.getAdUnitId(), config.getSdk().name
            )
        )

        val reqOption = DorvaDorMediationManager.getAdListeners(manager)[request]

        reqOption?.getTrackingConfig()

        // Always null, so no event listener is handed back to the adapter.
        return null
    }

    /**
     * A null error resumes the coroutine as a no-fill failure. The response is still logged.
     */
    override fun onFailure(adError2: AdError2?) {
        if (continuation.isCompleted) {
            return
        }
        // a null error resumes the continuation as no fill
        (adError2 ?: AdError2(3, "No Fill")).let {
            continuation.resumeWith(Result.success(ErrorResult(it)))
        }

        val analyticHandler = DorvaDorMediationManager.getAnalyticsLogger(manager)

        // The log uses the original argument, so a null error is recorded as the string "null"
        // rather than as the No Fill substitute.
        analyticHandler.logEvent(
            DorvaDorMediationManager.getReporter(
                manager
            ).buildEvent(
                config.getRequestId(), EventType.AD_RESPONSE, mapOf(
                    "errorLog" to "$adError2"
                ).toMap(), AdType.APP_OPEN.name, config.getPlacement().getId(),
                config.getAdUnitId(), config.getSdk().name
            )
        )
    }
}
