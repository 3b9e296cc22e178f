/*
 * Runs when an interstitial impression is reported. It first calls the manager's
 * cacheAdAfterImpression with the original request, then logs an AD_IMPRESSION event built from
 * the load's configuration.
 */
package com.dorvador.sdk.mediation

import mediation.AdRequest
import mediation.MediationAdConfiguration

internal class InterstitialImpressionCallback(
    private val manager: DorvaDorMediationManager,
    private val request: AdRequest,
    private val config: MediationAdConfiguration
) :
    () -> Unit {
    override fun invoke() {
        // This runs before the event is built, so if createEvent or log throws, the manager has
        // still received the request.
        manager.cacheAdAfterImpression(request)

        manager.analyticsLogger.log(
            manager.reporter.createEvent(
                config.requestId,
                EventType.AD_IMPRESSION,
                emptyMap(),
                adType = AdType.INTERSTITIAL.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name
            )
        )
    }
}
