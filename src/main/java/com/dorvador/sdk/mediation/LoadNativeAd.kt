/*
 * Suspends the caller until an adapter answers a native ad load, returning a LoadResult of
 * CacheEntry. It logs an AD_REQUEST_ADAPTER event with the full config, then starts the load
 * through the adapter's loadAppOpen.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.suspendCancellableCoroutine

import mediation.AdRequest
import mediation.AdapterController
import mediation.CacheEntry
import mediation.LoadResult
import mediation.MediationAdConfiguration

/**
 * The function is private to this file. It resumes only when NativeLoadCallback calls onSuccess or
 * onFailure on the continuation.
 */
private suspend fun loadNativeAd(
    manager: DorvaDorMediationManager,
    config: MediationAdConfiguration,
    adapter: AdapterController,
    price: Double,
    floorPrice: Double,
    request: AdRequest
) =
    suspendCancellableCoroutine<LoadResult<CacheEntry>> { cont ->
        manager.analyticsLogger.log(
            manager.reporter.createEvent(
                config.requestId,
                EventType.AD_REQUEST_ADAPTER,
                emptyMap(),
                adType = AdType.NATIVE.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name,
                config = config
            )
        )

        // The adapter receives both config and callback, and the callback owns the continuation
        // from here on.
        adapter.loadAppOpen(
            config,
            NativeLoadCallback(cont, price, floorPrice, config, request, manager)
        )
    }
