/*
 * Records a custom native impression: invoke updates the manager's view count for key, calls
 * cacheAdAfterImpression with request, then logs an AD_IMPRESSION event built from the AdSet,
 * placement, entry and params.
 */
package com.dorvador.sdk.mediation

import kotlin.jvm.functions.Function0
import mediation.Ad
import mediation.AdCacheKey
import mediation.AdRequest
import mediation.AdSet
import mediation.CacheEntry

internal class TrackImpressionNativeCustom(
    private val ad: Ad,
    private val key: AdCacheKey,
    private val request: AdRequest,
    private val manager: DorvaDorMediationManager,
    private val entry: CacheEntry,
    private val placement: Placement,
    private val adUnitId: String,
    private val params: MutableMap<String, String>
) : Function0<Unit> {
    override fun invoke() {
        manager.incrementAdUnitViewCount(key)
        manager.cacheAdAfterImpression(request)
        val adSet = ad as AdSet
        // The format is read from adSet.adType rather than fixed to NATIVE_CUSTOM as on click; the
        // view count and cache call have already run if the cast throws.
        manager.analyticsLogger.log(
            manager.reporter.create(
                adUnitId = adUnitId,
                eventType = EventType.AD_IMPRESSION,
                customParams = params,
                adFormat = adSet.adType.name,
                placementId = placement.id,
                requestAdUnitId = entry.adUnitId,
                sdk = adSet.sdk.name
            )
        )
    }
}
