/*
 * Passed to AdEventForwarder as the impression action for a unified ad and invoked as a plain
 * function. It asks the manager to cache after the impression for this request, then logs an
 * impression event.
 */
package com.dorvador.sdk.mediation

import mediation.AdLoadRequest
import mediation.MediationAdConfiguration

class UnifiedImpressionCallback(
  private val manager: DorvaDorMediationManager,
  private val request: AdLoadRequest,
  private val config: MediationAdConfiguration
) : () -> Unit {
  override fun invoke() {
    manager.cacheAdAfterImpression(request)

    manager.analyticsLogger.log(
      manager.reporter.createEventData(
        config.requestId,
        EventType.AD_IMPRESSION,
        mapper = buildMap { },
        adType = AdType.UNIFIED.name,
        positionId = config.placement.id,
        adUnitId = config.adUnitId,
        mediationId = config.sdk.name,
      )
    )
  }
}
