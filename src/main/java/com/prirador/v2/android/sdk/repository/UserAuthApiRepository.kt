/*
 * Exposes the user-authentication network calls as suspend functions that each return an
 * ApiResult. Most calls go through apiManager.userAuthApi inside safeApiCall and are converted by
 * ResponseMapper.mapToResult. The cellular SNA request instead goes through a lazily built
 * cellular network object that shares the same ApiManager, and it handles its own failures. Event
 * reporting is handed straight to EventApiRepository.
 */
package com.prirador.v2.android.sdk.repository

import Oc.CellularNetwork
import Qc.ApiResult
import Qc.Logger
import Qc.ResponseMapper
import android.content.Context
import android.net.Uri
import com.prirador.v2.android.sdk.network.api.ApiManager
import com.prirador.v2.android.sdk.network.cellular.PriradorCellularNetworkImpl
import com.prirador.v2.android.sdk.network.model.PostIntentRequestBody
import org.json.JSONException
import org.json.JSONObject

internal class UserAuthApiRepository(
    private val context: Context,
    socketTimeoutInSec: Long,
    snaSocketTimeoutInSec: Long,
    isLoggingEnabled: Boolean,
) : BaseRepository() {

    /**
     * A single ApiManager per repository carries both timeouts and the logging flag, so every call
     * made here, cellular included, shares these settings.
     */
    private val apiManager = ApiManager(
        context,
        socketTimeout = socketTimeoutInSec,
        snaTimeout = snaSocketTimeoutInSec,
        isLoggingEnabled = isLoggingEnabled,
    )
    /**
     * Built on first access from apiManager.sekuraApi, so no cellular object exists until
     * makeSNACall or another caller reads it.
     */
    val priradorCellularNetwork: CellularNetwork by lazy {
        PriradorCellularNetworkImpl(context, apiManager.sekuraApi)
    }

    suspend fun getMerchantConfig(
        clientId: String,
        queryParams: Map<String, String>,
    ): ApiResult = safeApiCall {
        val merchantConfig = apiManager.userAuthApi.getMerchantConfig(clientId, queryParams)
        ResponseMapper.mapToResult(merchantConfig)
    }

    suspend fun getSNATransactionStatus(
        queryParams: Map<String, String>,
        transactionId: String,
    ): ApiResult = safeApiCall {
        // This repository takes queryParams first, but the API call takes transactionId first;
        // verifyOTP uses the same swap.
        val snaResponse = apiManager.userAuthApi.getSNATransactionStatus(transactionId, queryParams)
        ResponseMapper.mapToResult(snaResponse)
    }

    suspend fun getState(
        queryParams: Map<String, String>,
    ): ApiResult = safeApiCall {
        val stateResponse = apiManager.userAuthApi.getState(queryParams)
        ResponseMapper.mapToResult(stateResponse)
    }

    suspend fun getTransactionStatus(
        transactionId: String,
    ): ApiResult = safeApiCall {
        val longPollResponse = apiManager.userAuthApi.getTransactionStatus(transactionId)
        ResponseMapper.mapToResult(longPollResponse)
    }

    @Throws(JSONException::class)
    suspend fun makeSNACall(url: String): ApiResult {
        // Any exception, including one from Uri.parse, becomes an ERROR result with cause
        // "sdk_error" rather than escaping. The brief field falls back to fixed text when the
        // exception message is null.
        return try {
            val snaUrl = Uri.parse(url)
            priradorCellularNetwork.request(snaUrl)
        } catch (exception: Exception) {
            Logger.instance.logError(exception)
            val errorJson = JSONObject()
            errorJson.put("cause", "sdk_error")
            errorJson.put("brief", exception.message ?: "Unknown Exception triggered.")
            ApiResult.ERROR(errorJson)
        }
    }

    suspend fun postIntent(
        headers: String,
        intentRequestBody: PostIntentRequestBody,
    ): ApiResult = safeApiCall {
        val postIntentResponse =
            apiManager.userAuthApi.postIntent(headers, intentRequestBody)
        ResponseMapper.mapToResult(postIntentResponse)
    }

    /**
     * Unlike the other calls, this is neither suspend nor wrapped in safeApiCall, and it returns
     * whatever EventApiRepository.sendEvent returns.
     */
    fun sendQueryEvent(queryParams: Map<String, String>) =
        EventApiRepository.sendEvent(queryParams)

    suspend fun verifyOTP(
        queryParams: Map<String, String>,
        transactionId: String,
    ): ApiResult = safeApiCall {
        val verifyOtpResponse = apiManager.userAuthApi.verifyOtp(transactionId, queryParams)
        ResponseMapper.mapToResult(verifyOtpResponse)
    }

    suspend fun verifySSOCode(
        queryParams: Map<String, String>,
        transactionId: String,
    ): ApiResult = safeApiCall {
        // Named arguments keep transactionId and queryParams from being swapped.
        val verifySSOCodeResponse = apiManager.userAuthApi.verifySSOCode(
            transactionId = transactionId,
            queryParams = queryParams,
        )
        ResponseMapper.mapToResult(verifySSOCodeResponse)
    }

}
