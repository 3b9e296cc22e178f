/*
 * Forwards each non-null status emitted by a flow to invokeResponse. A null status is dropped.
 */
package com.prirador.v2.android.sdk.main

import models.OtplessResponse
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionStatusCollector(private val impl: PriradorServiceImpl) :
    FlowCollector<OtplessResponse?> {
    override suspend fun emit(value: OtplessResponse?) {
        impl.invokeResponse(value ?: return)
    }
}
