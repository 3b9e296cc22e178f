/*
 * Logs an AD_CLICKED analytics event for an interstitial ad each time it is invoked. It is a
 * no-argument function object that InterstitialLoadCallback passes to AdEventForwarder as the
 * click hook.
 */
package com.dorvador.sdk.mediation

import mediation.MediationAdConfiguration

internal class InterstitialClickCallback(
    private val manager: DorvaDorMediationManager,
    private val config: MediationAdConfiguration
) :
    () -> Unit {
    override fun invoke() {

        // Every field comes from the load's configuration, and the extra-data map is empty, so
        // repeated clicks log identical events.
        manager.analyticsLogger.log(
            manager.reporter.createEvent(
                config.requestId,
                EventType.AD_CLICKED,
                emptyMap(),
                adType = AdType.INTERSTITIAL.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name
            )
        )
    }
}
