/*
 * Verifies an OTP on the shared SDK coroutine scope and reports the outcome only through the
 * onComplete callback. It fetches the sna value from PriradorSDK, sends it with the query
 * parameters to the repository, then maps the ApiResult. An error becomes a response built from
 * the error body's "response" object and "statusCode". A success stops transaction-status polling
 * and yields a ONETAP response with status 200.
 */
package com.prirador.v2.android.sdk.usecase

import com.prirador.v2.android.sdk.dto.ResponseTypes
import com.prirador.v2.android.sdk.main.PriradorSDK
import com.prirador.v2.android.sdk.main.PriradorServiceImpl
import com.prirador.v2.android.sdk.repository.UserAuthApiRepository
import kotlinx.coroutines.launch
import org.json.JSONObject
import response.OtplessResponse
import result.ApiResult

internal class VerifyOTPUseCase(
    private val userAuthApiRepository: UserAuthApiRepository,
    private val getTransactionStatusUseCase: GetTransactionStatusUseCase,
) {
    fun execute(
        queryParams: Map<String, String>,
        onComplete: (OtplessResponse) -> Unit,
    ) {
        PriradorServiceImpl.coroutineScope.launch {
            val sna = PriradorSDK.getSnaUseCase()

            when (val result = userAuthApiRepository.verifyOtp(queryParams, sna)) {
                is ApiResult.ErrorResult -> {
                    // A missing error body or a body without a "response" object falls back to an
                    // empty JSONObject.
                    val response = result.errorBody()?.optJSONObject("response") ?: JSONObject()
                    // The 500 applies only when there is no error body at all; a body lacking
                    // "statusCode" gives 0 through optInt.
                    val statusCode = result.errorBody()?.optInt("statusCode") ?: 500
                    val requestId = PriradorSDK.getRequestId()
                    onComplete(
                        OtplessResponse.buildResponse(
                            statusCode = statusCode,
                            responseMap = response,
                            requestIdFromSdk = requestId,
                        )
                    )
                }

                is ApiResult.SuccessResult -> {
                    // Polling is stopped only on success, and an error leaves it as it was. The
                    // response is null when either data() or oneTap is null.
                    getTransactionStatusUseCase.stopPolling()
                    onComplete(
                        OtplessResponse(
                            responseType = ResponseTypes.ONETAP,
                            response = result.data()?.oneTap?.toJson(),
                            statusCode = 200
                        )
                    )
                }
            }
        }
    }
}
