/*
 * Suspends the caller until an adapter finishes a banner-video load. It logs an AD_REQUEST_ADAPTER
 * event that includes the full config, then starts the load through the adapter's loadSplash.
 * BannerVideoLoadCallback resumes the coroutine and sets the result.
 */
package com.dorvador.sdk.mediation

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.suspendCancellableCoroutine

import mediation.AdRequest
import mediation.AdapterController
import mediation.MediationAdConfiguration

/**
 * The function is private to this file, and its return type is inferred from what the callback
 * resumes it with.
 */
private suspend fun loadBannerVideoAd(
    manager: DorvaDorMediationManager,
    config: MediationAdConfiguration,
    adapter: AdapterController,
    price: Double,
    floorPrice: Double,
    request: AdRequest
) = suspendCancellableCoroutine { cont ->
    val resumed = AtomicBoolean(false)

    manager.analyticsLogger.log(
        manager.reporter.createEvent(
            config.requestId,
            EventType.AD_REQUEST_ADAPTER,
            emptyMap(),
            adType = AdType.BANNER_VIDEO.name,
            placementId = config.placement.id,
            adUnitId = config.adUnitId,
            sdkName = config.sdk.name,
            config = config
        )
    )

    // A new AtomicBoolean is created on each call and handed to the callback, so its state is
    // never shared between two loads.
    adapter.loadSplash(config, BannerVideoLoadCallback(resumed, cont, price, floorPrice, config, request, manager)
    )
}
