/*
 * Handles a native ad impression. It calls the manager's cacheAdAfterImpression with the original
 * request, then logs an AD_IMPRESSION event.
 */
package com.dorvador.sdk.mediation

import mediation.AdRequest
import mediation.MediationAdConfiguration

internal class NativeImpressionCallback(
    private val manager: DorvaDorMediationManager,
    private val request: AdRequest,
    private val config: MediationAdConfiguration
) :
    () -> Unit {
    override fun invoke() {
        // This call happens before the event is built, so the manager receives the request even if
        // logging throws.
        manager.cacheAdAfterImpression(request)

        manager.analyticsLogger.log(
            manager.reporter.createEvent(
                config.requestId,
                EventType.AD_IMPRESSION,
                emptyMap(),
                adType = AdType.NATIVE.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name
            )
        )
    }
}
