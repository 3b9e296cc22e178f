/*
 * On each impression, calls the manager's cacheAdAfterImpression for the request and then logs an
 * AD_IMPRESSION event for the configuration and ad type.
 */
package com.dorvador.sdk.mediation

import mediation.AdRequest2
import mediation.MediationAdConfiguration

class OnAdImpressionCallback(
    private val manager: DorvaDorMediationManager,
    private val request: AdRequest2,
    private val config: MediationAdConfiguration,
    private val type: AdType
) : () -> Unit {
    override fun invoke() {
        manager.cacheAdAfterImpression(request)
        manager.logAdEvent(config, EventType.AD_IMPRESSION, type)
    }
}
