/*
 * Loads a banner through a mediation adapter as a suspending call. It first logs an adapter
 * request event tagged BANNER with the configuration's request, placement, ad unit and partner. It
 * then calls the adapter and waits for the callback to resume the coroutine.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdapterController
import mediation.AdRequest2
import mediation.MediationAdConfiguration

internal suspend fun bannerAdLoadCoroutine(
    width: Double,
    height: Double,
    request: AdRequest2,
    mediationManager: DorvaDorMediationManager,
    adapter: AdapterController,
    configuration: MediationAdConfiguration
) = suspendCancellableCoroutine { continuation ->

    mediationManager.analyticsLogger.log(
        mediationManager.reporter.createEvent(
            requestId = configuration.requestId,
            eventType = EventType.AD_REQUEST_ADAPTER,
            emptyMap<String, Any>().toMutableMap(),
            type = AdType.BANNER.name,
            placementId = configuration.placement.id,
            adUnitId = configuration.adUnitId,
            partner = configuration.sdk.name,
            configuration
        )
    )
    // The width and height go only to the callback, not to the adapter. The callback is built
    // around this continuation, so the coroutine stays suspended until that callback resumes it.
    adapter.loadMrec(
        mediationAdConfiguration = configuration,
        adLoadCallback = mediationManager.createAdLoadCallback(
            adConfiguration = configuration,
            continuation = continuation,
            adRequest = request,
            width = width,
            height = height,
            adType = AdType.BANNER
        )
    )
}
