package com.dorvador.sdk.mediation

import kotlin.jvm.functions.Function0
import mediation.Ad
import mediation.AdSet
import mediation.CacheEntry

/**
 * Logs a native ad click; headline and body are required and cut to 100 characters.
 */
internal class TrackClickNativeContent(
    private val ad: Ad,
    private val manager: DorvaDorMediationManager,
    private val entry: CacheEntry,
    private val placement: Placement,
    private val adUnitId: String
) : Function0<Unit> {
    override fun invoke() {
        val adSet = ad as AdSet
        // The !! operators throw NullPointerException when adBase, its headline or its body is
        // null, and no event is logged then. Format is always NATIVE, whatever adSet.adType says.
        manager.analyticsLogger.log(
            manager.reporter.create(
                adUnitId = adUnitId,
                eventType = EventType.AD_CLICKED,
                customParams = mapOf(
                    "headline" to adSet.adBase?.headline?.take(100)!!,
                    "body" to adSet.adBase?.body?.take(100)!!
                ),
                adFormat = AdType.NATIVE.name,
                placementId = placement.id,
                requestAdUnitId = entry.adUnitId,
                sdk = adSet.sdk.name
            )
        )
    }
}
