/*
 * Posts a code challenge with the SDK auth token and pairs the resulting PriradorResponse with the
 * user uid. An error gives an error response for the current channel and a null uid.
 */
package com.prirador.v2.android.sdk.usecase

import auth.PriradorResponse
import core.ApiResult
import com.prirador.v2.android.sdk.dto.ResponseTypes
import com.prirador.v2.android.sdk.main.PriradorSDK
import com.prirador.v2.android.sdk.repository.UserAuthApiRepository
import org.json.JSONObject

internal class VerifyCodeUseCase(private val repository: UserAuthApiRepository) {
    suspend fun verifyCode(
        codeChallengeData: MutableMap<String, Any>,
        statusUseCase: GetTransactionStatusUseCase
    ): Pair<PriradorResponse, String?> {
        val postCodeResponse = repository.verifyCode(
            codeChallengeData,
            PriradorSDK.getAuthToken()
        )
        return when (postCodeResponse) {
            is ApiResult.ErrorResult -> {
                // A missing "response" object becomes empty JSON. The status code falls back to
                // 500 only when errorJson is null, because optInt gives 0 for an absent key.
                val jsonResponse = (postCodeResponse.errorJson?.optJSONObject("response")
                    ?: JSONObject())
                val statusCode = postCodeResponse.errorJson?.optInt("statusCode") ?: 500
                val priradorResponse = PriradorResponse.createErrorResponse(
                    statusCode,
                    jsonResponse,
                    PriradorSDK.getCurrentChannel()
                )
                Pair(priradorResponse, null)
            }

            is ApiResult.SuccessResult -> {
                // Polling stops only on success; after an error it keeps running. The uid is null
                // whenever any link in the data chain is missing.
                statusUseCase.stopPolling()
                val priradorResponse = PriradorResponse(
                    ResponseTypes.ONETAP,
                    postCodeResponse.data?.oneTap?.toJson(),
                    200
                )
                Pair(priradorResponse, postCodeResponse.data?.authDetail?.user?.uid)
            }
        }
    }
}
