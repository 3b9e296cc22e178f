/*
 * Handles an interstitial impression in three steps. It increments the view count for the cache
 * key, then calls the manager's cacheAdAfterImpression for the request, then logs an AD_IMPRESSION
 * event with the supplied attribute map, the ad's format and network, and the placement and ad
 * unit ids.
 */
package com.dorvador.sdk.mediation

import mediation.Ad2
import mediation.AdCacheKey
import mediation.AdRequest2
import mediation.CacheEntry
import mediation.InterstitialAd2

class ImpressionAction(
    private val manager: DorvaDorMediationManager,
    private val key: AdCacheKey,
    private val request: AdRequest2,
    private val sdk: String,
    private val map: Map<String, String?>,
    private val ad: Ad2,
    private val placement: Placement,
    private val entry: CacheEntry
) : () -> Unit {
    override operator fun invoke() {
        // Both manager calls come before the cast, so they still take effect if the ad is not an
        // InterstitialAd2 and the cast then throws.
        manager.incrementAdUnitViewCount(key = key)
        manager.cacheAdAfterImpression(request = request)
        (ad as InterstitialAd2).let {
            manager.analyticsLogger.log(
                manager.reporter.create(
                    sdk = sdk,
                    eventType = EventType.AD_IMPRESSION, map = map,
                    adFormat = it.adType.name, tabName = placement.id,
                    adUnit = entry.adUnitId, sdkKey = it.adNetwork().name
                )
            )
        }
    }
}
