/*
 * Verifies a Google SDK result with the backend, delivers the response and resumes the suspended
 * auth flow. Unlike the Facebook path, it ignores the transaction ID returned by verification.
 */
package com.prirador.v2.android.sdk.main

import com.prirador.v2.android.sdk.usecase.GetTransactionStatusUseCase
import com.prirador.v2.android.sdk.usecase.VerifyCodeUseCase
import kotlinx.coroutines.CancellableContinuation
import model.OtplessResponse
import org.json.JSONObject
import kotlin.coroutines.resume

internal class GoogleVerifyCoroutine(
    private val service: PriradorServiceImpl,
    private val response: JSONObject,
    private val continuation: CancellableContinuation<Unit>
) {

    suspend fun run() {
        val verifyCodeUseCase: VerifyCodeUseCase = service.executeExtraFields()
        // The whole SDK JSON is sent as one string under a single key.
        val sdkResponse: Map<String, String> = mapOf("ssoSdkResponse" to response.toString())
        val statusUseCase: GetTransactionStatusUseCase = service.executeTransactionStatus()
        val pair: Pair<OtplessResponse, String?> = verifyCodeUseCase.verifyCode(sdkResponse, statusUseCase)
        // The second element of the pair, the transaction ID, is dropped here.
        service.invokeResponse(pair.first)
        // Once the continuation has been resumed or cancelled it is no longer active, so this
        // check stops a second resume.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
