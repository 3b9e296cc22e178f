/*
 * Records a banner impression: invoke updates the manager's view count for key, calls
 * cacheAdAfterImpression with request, then logs an AD_IMPRESSION event whose format and sdk come
 * from the BannerAd.
 */
package com.dorvador.sdk.mediation

import kotlin.jvm.functions.Function0
import mediation.Ad
import mediation.AdCacheKey
import mediation.AdRequest
import mediation.BannerAd
import mediation.CacheEntry

internal class TrackImpressionBanner(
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
        // The count and the cache call happen before the cast, so if ad is not a BannerAd they
        // take effect and the cast then throws, with nothing logged.
        manager.incrementAdUnitViewCount(key)
        manager.cacheAdAfterImpression(request)
        val bannerAd = ad as BannerAd
        manager.analyticsLogger.log(
            manager.reporter.create(
                adUnitId = adUnitId,
                eventType = EventType.AD_IMPRESSION,
                customParams = params,
                adFormat = bannerAd.adType.name,
                placementId = placement.id,
                requestAdUnitId = entry.adUnitId,
                sdk = bannerAd.sdk.name
            )
        )
    }
}
