/*
 * Runs one app-open load as a cancellable suspension. It logs an AD_REQUEST_ADAPTER event and then
 * asks the adapter controller to load with an AppOpenLoadCallback that owns the continuation.
 * load() stays suspended until that callback resumes it with a Success or an ErrorResult, or until
 * the calling coroutine is cancelled.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdRequest2
import mediation.AdapterController
import mediation.CacheEntry
import mediation.MediationAdConfiguration
import mediation.AdLoadResult

internal class AppOpenLoadCoroutine(
    private val price: Double,
    private val timeoutMs: Double,
    private val request: AdRequest2,
    private val manager: DorvaDorMediationManager,
    private val adapters: AdapterController,
    private val config: MediationAdConfiguration,
) {
    suspend fun load(): AdLoadResult<CacheEntry> {
        return suspendCancellableCoroutine<AdLoadResult<CacheEntry>> { cont ->
            val analyticHandler = DorvaDorMediationManager.getAnalyticsLogger(manager)
            analyticHandler.logEvent(
                DorvaDorMediationManager.getReporter(manager).buildEvent(
                    config.getRequestId(),
                    EventType.AD_REQUEST_ADAPTER,
                    customParam = mapOf<String, String>(
                    ).toMap(),
                    AdType.APP_OPEN.name,
                    config.getPlacement().getId(),
                    config.getAdUnitId(),
                    config.getSdk().name,
                    config
                )
            )
            // The callback gets the continuation and the same price, timeout, configuration and
            // request, and these end up in the CacheEntry on success.
            adapters.showAdWithDelay(
                config,
                AppOpenLoadCallback(
                    cont,
                    price,
                    timeoutMs,
                    config,
                    request,
                    manager
                )
            )
        }
    }
}
