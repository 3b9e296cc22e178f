/*
 * Reports a click on an AdSet: invoke builds an AD_CLICKED event with manager.reporter and passes
 * it to manager.analyticsLogger, taking format and sdk from the ad, placement id from placement
 * and the requested unit id from entry.
 */
package com.dorvador.sdk.mediation

import kotlin.jvm.functions.Function0
import mediation.Ad
import mediation.AdSet
import mediation.CacheEntry

/**
 * Logs a click without custom parameters.
 */
internal class TrackClickAdSet(
    private val ad: Ad,
    private val manager: DorvaDorMediationManager,
    private val entry: CacheEntry,
    private val placement: Placement,
    private val adUnitId: String

) : Function0<Unit> {
    override fun invoke() {
        // Throws ClassCastException, and logs nothing, when ad is not an AdSet.
        val adSet = ad as AdSet
        manager.analyticsLogger.log(
            manager.reporter.create(
                adUnitId = adUnitId,
                eventType = EventType.AD_CLICKED,
                customParams = emptyMap(),
                adFormat = adSet.adType.name,
                placementId = placement.id,
                requestAdUnitId = entry.adUnitId,
                sdk = adSet.sdk.name
            )
        )
    }
}
