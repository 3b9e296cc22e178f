/*
 * Passes the statuses to the listener, if there is one, before starting SDK initialization with
 * the given context and configuration.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import mediation.AdapterStatus
import mediation.AdapterStatusListener

internal suspend fun DorvaDorMediationManager.initializeSdkCoroutine(
  listener: AdapterStatusListener?,
  statuses: List<AdapterStatus>,
  context: Context,
  configuration: AdConfiguration
) {
  listener?.onStatusesReceived(statuses)
  initializeSdk(context, configuration)
}
