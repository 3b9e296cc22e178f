/*
 * Wraps an adapter's callback-based initialize2 in a suspending call. Invoking it suspends until
 * SdkInitializationListener resumes the coroutine with the adapter's status.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdapterController
import mediation.AdapterStatus
import mediation.MediationConfiguration

internal class SdkInitializeCoroutine(
    private val adapterController: AdapterController,
    private val context: Context,
    private val mediationConfiguration: MediationConfiguration,
    private val manager: DorvaDorMediationManager,
    private val sdkKey: String
) {
    suspend operator fun invoke(): AdapterStatus {
        // The listener resumes on both outcomes, and a failure arrives as a false status, so a
        // failed initialization returns normally here instead of throwing.
        return suspendCancellableCoroutine { continuation ->
            adapterController.initialize2(
                context = context,
                mediationConfiguration = mediationConfiguration,
                initializationListener = SdkInitializationListener(
                    manager,
                    sdkKey,
                    continuation,
                    mediationConfiguration
                )
            )
        }
    }
}
