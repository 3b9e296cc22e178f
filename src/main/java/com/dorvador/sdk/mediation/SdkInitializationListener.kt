/*
 * Receives an adapter's initialization outcome and logs it as an INIT_RESPONSE analytics event. It
 * then resumes the waiting coroutine with an AdapterStatus that pairs the SDK key with a success
 * flag. Both outcomes log the same record, with empty sdk, format, tab and ad unit fields, and a
 * failure adds its error text.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.CancellableContinuation
import mediation.AdapterStatus
import mediation.InitializationListener
import mediation.MediationConfiguration

internal class SdkInitializationListener(
    private val manager: DorvaDorMediationManager,
    private val sdkKey: String,
    private val continuation: CancellableContinuation<AdapterStatus>,
    private val mediationConfiguration: MediationConfiguration,
) : InitializationListener {
    override fun onInitializationFailed(s: String?) {
        manager.analyticsLogger.log(
            manager.reporter.create(
                sdk = "", eventType = EventType.INIT_RESPONSE,
                map = buildMap {
                    // s.toString() turns a null message into the text "null", so the errorLog
                    // entry is always present.
                    put("errorLog", s.toString())
                    // This map entry holds the configuration's id, while the sdkKey argument below
                    // holds the key given to the constructor.
                    put("sdkKey", mediationConfiguration.id)
                },
                adFormat = "", tabName = "", adUnit = "",
                sdkKey = sdkKey
            )
        )
        // A failure resumes normally with a false status rather than with an exception, so the
        // awaiting caller receives a value instead of a thrown error.
        continuation.resumeWith(Result.success(AdapterStatus(sdkKey, false)))
    }

    override fun onInitializationSucceeded() {
        manager.analyticsLogger.log(
            manager.reporter.create(
                sdk = "", eventType = EventType.INIT_RESPONSE, map = buildMap {
                    put("sdkKey", mediationConfiguration.id)
                }, adFormat = "", tabName = "", adUnit = "", sdkKey = sdkKey
            )
        )
        continuation.resumeWith(Result.success(AdapterStatus(sdkKey, true)))
    }
}
