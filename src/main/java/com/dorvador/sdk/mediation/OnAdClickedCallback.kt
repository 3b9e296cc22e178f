/*
 * Logs an AD_CLICKED event through the manager, using the configuration and ad type this callback
 * was built with.
 */
package com.dorvador.sdk.mediation

import mediation.MediationAdConfiguration

class OnAdClickedCallback(
    private val manager: DorvaDorMediationManager,
    private val config: MediationAdConfiguration,
    private val type: AdType
) : () -> Unit {
    override fun invoke() {
        manager.logAdEvent(config, EventType.AD_CLICKED, type)
    }
}
