/*
 * Polls the transaction status endpoint and publishes each outcome as an OtplessResponse on a
 * StateFlow. poll runs the loop and gives makeCall a callback that clears the polling flag.
 * stopPolling clears the same flag from outside, and makeCall reads it around its request.
 * makeCall maps FAILED, PENDING and SUCCESS statuses to results and keeps
 * PriradorSDK.communicationMode updated, so a change of mode is reported as a fallback.
 */
package com.prirador.v2.android.sdk.usecase

import com.prirador.v2.android.sdk.dto.ResponseTypes
import com.prirador.v2.android.sdk.main.PriradorSDK
import com.prirador.v2.android.sdk.network.model.TimerSettings
import com.prirador.v2.android.sdk.network.model.TransactionStatusResponse
import com.prirador.v2.android.sdk.repository.UserAuthApiRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import models.OtplessResponse
import utils.ApiResult
import utils.ErrorResponses
import utils.Logger
import org.json.JSONObject

internal class GetTransactionStatusUseCase(
    private val userAuthApiRepository: UserAuthApiRepository,
) {
    private var polling = true

    private val mutableResult = MutableStateFlow<OtplessResponse?>(null)
    private val mutableUid = MutableStateFlow("")
    val result = mutableResult.asStateFlow()
    val uid = mutableUid.asStateFlow()

    private suspend fun makeCall(onSuccessOrFailure: () -> Unit) {
        if (!polling) return
        val response = userAuthApiRepository.getTransactionStatus(hashParams = PriradorSDK.snaUseCase)
        // Checked again after the request, so a response that arrives after stopPolling or a
        // finishing status is dropped.
        if (!polling) return

        if (response is ApiResult.SuccessResult) {
            // A success without a body publishes nothing and polling continues, as with an
            // ErrorResult or an unlisted status.
            val obj = response.data as TransactionStatusResponse? ?: return
            when (obj.authDetail?.status) {
                "FAILED" -> {
                    // For modes other than TRUE_CALLER, a failure only clears the result and
                    // polling goes on.
                    if (obj.authDetail.communicationMode != "TRUE_CALLER") {
                        mutableResult.value = null
                        return
                    }

                    Logger.log("polling stopped and error message send in case of truecaller")
                    onSuccessOrFailure()

                    val json = ErrorResponses.build("400", obj.authDetail.errorDetails ?: "Something Went Wrong").also {
                        it.put("authType", PriradorSDK.authType)
                    }
                    mutableResult.value = OtplessResponse(
                        responseType = ResponseTypes.VERIFY,
                        statusCode = 400,
                        response = json
                    )
                }

                "PENDING" -> {
                    // NA means no mode has been recorded yet. The first PENDING only stores the
                    // server's mode and publishes nothing, so a fallback is reported only when a
                    // later poll shows a different mode.
                    if (PriradorSDK.communicationMode == "NA") {
                        PriradorSDK.communicationMode = obj.authDetail.communicationMode ?: "NA"
                        return
                    }

                    if (PriradorSDK.communicationMode != obj.authDetail.communicationMode) {
                        PriradorSDK.communicationMode = (obj.authDetail.communicationMode ?: "")
                        mutableResult.value = buildFallbackResult(obj)
                    }

                    if (obj.authDetail.channel == "OTP" && obj.authDetail.communicationDelivered) {
                        onSuccessOrFailure()
                    }

                    // This result replaces any fallback result set earlier in the same pass.
                    if (obj.authDetail.communicationDelivered
                        && obj.authDetail.communicationMode != null
                        && obj.authDetail.channel != null
                    ) {
                        val json = JSONObject()
                        json.put("deliveryChannel", obj.authDetail.communicationMode)
                        json.put("communicationDelivered", true)
                        json.put("authType", obj.authDetail.channel)

                        mutableResult.value = OtplessResponse(
                            responseType = ResponseTypes.DELIVERY_STATUS,
                            statusCode = 200,
                            response = json
                        )
                    }
                }

                "SUCCESS" -> {
                    onSuccessOrFailure()
                    // The uid is set before the result, so a collector reacting to the ONETAP
                    // result already sees it.
                    mutableUid.value = obj.authDetail.user.uid
                    mutableResult.value = OtplessResponse(
                        responseType = ResponseTypes.ONETAP,
                        statusCode = 200,
                        response = obj.oneTap?.toJson()
                    )
                }
            }
        }
    }

    /**
     * Both channel and authType take PriradorSDK.authType, and requestId is the auth token.
     */
    private fun buildFallbackResult(obj: TransactionStatusResponse): OtplessResponse {
        return OtplessResponse(
            responseType = ResponseTypes.FALLBACK_TRIGGERED,
            statusCode = 200,
            response = JSONObject().apply {
                put("requestId", obj.authDetail?.token)
                put("deliveryChannel", obj.authDetail?.communicationMode)
                put("channel", PriradorSDK.authType)
                put("authType", PriradorSDK.authType)
            }
        )
    }

    suspend fun poll(timerSettings: TimerSettings?) {
        polling = true
        // Clears a result left from an earlier run, so collectors do not take it as this run's
        // outcome.
        mutableResult.value = null
        var startTime = 0L
        // With the defaults (timeout 60000, interval 3000), startTime takes the values 0 through
        // 60000 in steps of 3000. That gives 21 calls, each after a delay, about 63 seconds in
        // all.
        while (startTime <= (timerSettings?.timeout ?: 60_000L) && polling) {
            delay(timerSettings?.interval ?: 3_000L)
            makeCall { polling = false }
            startTime += (timerSettings?.interval ?: 3_000L)
        }
    }

    fun stopPolling() {
        polling = false
        mutableResult.value = null
    }
}
