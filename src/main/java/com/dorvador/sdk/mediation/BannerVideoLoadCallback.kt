/*
 * Bridges a banner-video load outcome into a suspended load, much like the app-open callback, but
 * it is guarded by an AtomicBoolean passed in by the caller instead of the continuation's own
 * state. Only the first onSuccess or onFailure that flips the flag resumes the continuation, with
 * a Success wrapping a CacheEntry or with an ErrorResult. The AD_RESPONSE analytics event is
 * logged on every call, including calls that lose the race.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.CancellableContinuation
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdRequest2
import mediation.BannerAd2
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.MediationAdConfiguration
import mediation.AdLoadResult
import mediation.Success
import java.util.concurrent.atomic.AtomicBoolean

internal class BannerVideoLoadCallback(
    private val called: AtomicBoolean,
    private val continuation: CancellableContinuation<AdLoadResult<CacheEntry>>,
    private val price: Double,
    private val timeoutMs: Double,
    private val config: MediationAdConfiguration,
    private val request: AdRequest2,
    private val manager: DorvaDorMediationManager,
) : AdLoadCallback<BannerAd2, AdEventListener?> {

    override fun onSuccess(ad5: BannerAd2): AdEventListener? {
        // compareAndSet is atomic, so two callbacks racing on different threads cannot both
        // resume, and the one that loses skips the resume.
        if (called.compareAndSet(false, true)) {
            continuation.resumeWith(
                Result.success(
                    Success(
                        CacheEntry(
                            price, timeoutMs, ad5,
                            cachedAtTimestamp = System.currentTimeMillis(),
                            config.getAdUnitId(), request.getPlacement(), config.isHeadersBinding()
                        )
                    )
                )
            )
        }

        // This runs whether or not this call won the flag, so a late or duplicate callback still
        // produces a response event.
        val analyticHandler = DorvaDorMediationManager.getAnalyticsLogger(manager)

        analyticHandler.logEvent(
            DorvaDorMediationManager.getReporter(
                manager
            ).buildEvent(
                config.getRequestId(),
                EventType.AD_RESPONSE, mapOf<String, String>(
                ).toMap(),
                AdType.BANNER_VIDEO.name, config.getPlacement().getId(), config.getAdUnitId(),
                config.getSdk().name
            )
        )

        DorvaDorMediationManager.getAdListeners(manager)[request]?.getBannerVideoConfig()
        // Always null, so the adapter gets no event listener back.
        return null
    }

    /**
     * A null error resumes as a no-fill failure and is logged as the string "null".
     */
    override fun onFailure(adError2: AdError2?) {

        // a null error resumes the continuation as no fill
        (adError2 ?: AdError2(3, "No Fill")).let {
            if (called.compareAndSet(false, true)) {
                continuation.resumeWith(Result.success(ErrorResult(it)))
            }
        }

        val analyticHandler = DorvaDorMediationManager.getAnalyticsLogger(manager)
        analyticHandler.logEvent(
            DorvaDorMediationManager.getReporter(
                manager
            ).buildEvent(
                config.getRequestId(),
                EventType.AD_RESPONSE, mapOf(
                    "errorLog" to "$adError2"
                ).toMap(), AdType.BANNER_VIDEO.name, config.getPlacement().getId(),
                config.getAdUnitId(), config.getSdk().name
            )
        )
    }
}
