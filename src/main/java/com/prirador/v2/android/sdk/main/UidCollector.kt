/*
 * Reports each non-empty uid emitted by a flow to the event tracker, if one is set. Empty values
 * are dropped.
 */
package com.prirador.v2.android.sdk.main

import kotlinx.coroutines.flow.FlowCollector

internal object UidCollector : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) PriradorSDK.eventTracker?.track("prirador_longclaw_uid", value)
    }
}
