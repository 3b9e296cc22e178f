package com.dorvador.sdk.mediation

import kotlin.jvm.functions.Function0
import mediation.Ad
import mediation.AdBase
import mediation.CacheEntry

/**
 * Logs a click, with headline and body cut to 100 characters ("null" when missing).
 */
internal class TrackClickAdBase(
    private val ad: Ad,
    private val manager: DorvaDorMediationManager,
    private val entry: CacheEntry,
    private val placement: Placement,
    private val adUnitId: String
) : Function0<Unit> {
    override fun invoke() {
        // Throws ClassCastException unless ad is an AdBase, and nothing is logged then.
        val adBase = ad as AdBase
        // A 150-character body is logged as its first 100 characters.
        manager.analyticsLogger.log(
            manager.reporter.create(
                adUnitId = adUnitId,
                eventType = EventType.AD_CLICKED,
                customParams = mapOf(
                    "headline" to adBase.headline?.take(100).toString(),
                    "body" to adBase.body?.take(100).toString()
                ),
                adFormat = adBase.adType.name,
                placementId = placement.id,
                requestAdUnitId = entry.adUnitId,
                sdk = adBase.sdk.name
            )
        )
    }
}
