/*
 * Reports a click on a custom native ad: invoke reads the texts from adSet.googleAd, builds an
 * AD_CLICKED event with manager.reporter and logs it through manager.analyticsLogger.
 */
package com.dorvador.sdk.mediation

import kotlin.jvm.functions.Function0
import mediation.Ad
import mediation.AdSet
import mediation.CacheEntry

/**
 * Logs a custom native ad click, with the "Headline" and "Body" texts cut to 100 characters.
 */
internal class TrackClickNativeCustom(
    private val ad: Ad,
    private val manager: DorvaDorMediationManager,
    private val entry: CacheEntry,
    private val placement: Placement,
    private val adUnitId: String
) : Function0<Unit> {
    override fun invoke() {
        val adSet = ad as AdSet
        // When googleAd or a text is null, toString yields the string "null", which is logged as
        // is; the format is always NATIVE_CUSTOM, whatever adSet.adType holds.
        manager.analyticsLogger.log(
            manager.reporter.create(
                adUnitId = adUnitId,
                eventType = EventType.AD_CLICKED,
                customParams = mapOf(
                    "headline" to adSet.googleAd?.getText("Headline").toString().take(100),
                    "body" to adSet.googleAd?.getText("Body").toString().take(100)
                ),
                adFormat = AdType.NATIVE_CUSTOM.name,
                placementId = placement.id,
                requestAdUnitId = entry.adUnitId,
                sdk = adSet.sdk.name
            )
        )
    }
}
