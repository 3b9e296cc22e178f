/*
 * Verifies a Facebook SDK result with the backend and delivers the response. It then passes any
 * transaction ID to the callback and resumes the suspended auth flow.
 */
package com.prirador.v2.android.sdk.main

import com.prirador.v2.android.sdk.usecase.GetTransactionStatusUseCase
import com.prirador.v2.android.sdk.usecase.VerifyCodeUseCase
import kotlinx.coroutines.CancellableContinuation
import model.OtplessResponse
import org.json.JSONObject
import kotlin.coroutines.resume

internal class FacebookVerifyCoroutine(
    private val service: PriradorServiceImpl,
    private val response: JSONObject,
    private val callback: (String) -> Unit,
    private val continuation: CancellableContinuation<Unit>
) {

    suspend fun run() {
        val verifyCodeUseCase: VerifyCodeUseCase = service.executeExtraFields()
        // The whole SDK JSON is sent as one string under a single key.
        val sdkResponse: Map<String, String> = mapOf("ssoSdkResponse" to response.toString())
        val statusUseCase: GetTransactionStatusUseCase = service.executeTransactionStatus()
        val pair: Pair<OtplessResponse, String?> = verifyCodeUseCase.verifyCode(sdkResponse, statusUseCase)
        // The response is delivered before the callback and before the resume, so listeners see it
        // before the auth flow continues.
        service.invokeResponse(pair.first)
        val transactionID = pair.second
        // A null transaction ID skips the callback, but the flow is still resumed.
        if (transactionID != null) {
            callback.invoke(transactionID)
        }
        // Once the continuation has been resumed or cancelled it is no longer active, so this
        // check stops a second resume.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
