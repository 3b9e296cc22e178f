/*
 * Suspends the caller until an adapter answers an interstitial load, returning a LoadResult of
 * CacheEntry. It logs an AD_REQUEST_ADAPTER event with the full config, then starts the load
 * through the adapter's loadOfferwall.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.suspendCancellableCoroutine

import mediation.AdRequest
import mediation.AdapterController
import mediation.CacheEntry
import mediation.LoadResult
import mediation.MediationAdConfiguration

/**
 * The function is private to this file. It returns only after InterstitialLoadCallback resumes the
 * continuation through onSuccess or onFailure.
 */
private suspend fun loadInterstitialAd(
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
                adType = AdType.INTERSTITIAL.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name,
                config = config
            )
        )

        // The event is logged before the adapter is called, so a request is recorded even when the
        // adapter throws.
        adapter.loadOfferwall(
            config,
            InterstitialLoadCallback(cont, price, floorPrice, config, request, manager)
        )

    }
