/*
 * Logs an AD_CLICKED event for a GoogleNativeAd. The attribute map holds the ad's headline and
 * body text. The record also carries the ad's format and network, the placement id as tab name and
 * the entry's ad unit id.
 */
package com.dorvador.sdk.mediation

import mediation.Ad2
import mediation.CacheEntry
import mediation.GoogleNativeAd

class NativeAdClickAction(
    private val manager: DorvaDorMediationManager,
    private val sdk: String,
    private val ad: Ad2,
    private val placement: Placement,
    private val entry: CacheEntry
) : () -> Unit {
    override operator fun invoke() {
        (ad as GoogleNativeAd).let {
            manager.analyticsLogger.log(
                manager.reporter.create(
                    sdk = sdk,
                    eventType = EventType.AD_CLICKED,
                    map = buildMap {
                        // take(100) caps each text at 100 characters, so a 250-character headline
                        // is logged as its first 100 while a shorter one is kept whole.
                        put("headline", "${it.getText("Headline").toString().take(100)}")
                        put("body", "${it.getText("Body").toString().take(100)}")
                    },
                    adFormat = it.adType.name,
                    tabName = placement.id,
                    adUnit = entry.adUnitId,
                    sdkKey = it.adNetwork().name
                )
            )
        }
    }
}
