/*
 * Logs an AD_CLICKED analytics event for an interstitial ad. The record holds the SDK name, the
 * ad's format and network, the placement id as tab name and the entry's ad unit id, with an empty
 * attribute map.
 */
package com.dorvador.sdk.mediation

import mediation.Ad2
import mediation.CacheEntry
import mediation.InterstitialAd2

class ClickAction(
    private val manager: DorvaDorMediationManager,
    private val sdk: String,
    private val ad: Ad2,
    private val placement: Placement,
    private val entry: CacheEntry
) : () -> Unit {
    /**
     * Casts the ad to InterstitialAd2, so any other Ad2 type throws ClassCastException here.
     */
    override operator fun invoke() {
        (ad as InterstitialAd2).let {
            manager.analyticsLogger.log(
                manager.reporter.create(
                    sdk = sdk,
                    eventType = EventType.AD_CLICKED,
                    map = buildMap<String, String> { }, adFormat = it.adType.name,
                    tabName = placement.id,
                    adUnit = entry.adUnitId, sdkKey = it.adNetwork().name
                )
            )
        }
    }
}
