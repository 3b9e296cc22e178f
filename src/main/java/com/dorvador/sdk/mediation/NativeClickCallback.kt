package com.dorvador.sdk.mediation

import mediation.AdBase
import mediation.MediationAdConfiguration

/**
 * Keeps the ad so that its text can go into the click event.
 */
internal class NativeClickCallback(
    private val manager: DorvaDorMediationManager,
    private val config: MediationAdConfiguration,
    private val ad: AdBase
) :
    () -> Unit {
    override fun invoke() {

        // The "headline" field takes its text from ad.headline. Each field is cut to 100
        // characters, so a 250-character body logs only its first 100.
        manager.analyticsLogger.log(
            manager.reporter.createEvent(
                config.requestId,
                EventType.AD_CLICKED,
                mapOf(
                    "headline" to ad.headline?.take(100).orEmpty(),
                    "body" to ad.body?.take(100).orEmpty()
                ),
                adType = AdType.NATIVE.name,
                placementId = config.placement.id,
                adUnitId = config.adUnitId,
                sdkName = config.sdk.name
            )
        )
    }
}
