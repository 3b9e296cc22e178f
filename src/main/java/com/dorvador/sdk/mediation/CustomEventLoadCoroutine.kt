/*
 * Handles a custom-event ad request. It waits for the manager's initialisation, then resolves the
 * configuration and the requested placement. It reports failures through the listener and
 * otherwise hands the load off under a new request id.
 */
package com.dorvador.sdk.mediation

import common.AppUtils
import com.dorvador.sdk.mediation.util.sdkLogger
import mediation.AdError2
import mediation.AdLoadListenerAdapter
import mediation.AdRequest2

@Suppress("NestedBlockDepth")
internal suspend fun customEventLoadCoroutine(
    mediationManager: DorvaDorMediationManager,
    listener: AdLoadListenerAdapter,
    request: AdRequest2
) {

    sdkLogger.invoke(
        "CustomMediationEvent",
        "DorvaDorMediationManager loadAdForCustomEvent called"
    )

    // Waits for the manager's init job before adConfiguration is read, so the checks below see the
    // state left after initialisation.
    mediationManager.joinInitJob()


    sdkLogger.invoke(
        "CustomMediationEvent",
        "SDK and preload job completed"
    )

    // Fetch ad configuration
    val adConfig = mediationManager.adConfiguration
    // Without a configuration the listener fails with code 1 and no load starts.
    if (adConfig == null) {
        listener.onFailure(
            AdError2(
                1,
                "Config not found"
            )
        )
        return
    }

    val placement = mediationManager.findPlacement(adConfig, request.placement)
    // An unknown placement fails with code 2.
    if (placement == null) {
        listener.onFailure(
            AdError2(
                2,
                "Placement not found"
            )
        )
        return
    }

    // A fresh session id is generated for every call, so each load is tracked separately.
    val requestId = AppUtils.generateSessionId()
    // Load ad for the placement
    mediationManager.loadAdForPlacement(requestId, placement, listener, request)

}
