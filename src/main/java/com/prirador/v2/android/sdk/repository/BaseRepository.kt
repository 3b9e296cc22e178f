/*
 * Wraps a suspending network call so that any exception other than coroutine cancellation becomes
 * an ApiResult.ErrorResult instead of escaping. The exception is logged and mapped by its type to
 * a code and a small JSON object. These are wrapped in an ApiException, and that exception's JSON
 * form is returned as the error result.
 */
package com.prirador.v2.android.sdk.repository

import com.prirador.v2.android.sdk.network.ApiResult
import com.prirador.v2.android.sdk.utils.Logger
import com.prirador.v2.android.sdk.network.api.OldRequestCancellationException
import com.prirador.v2.android.sdk.utils.ApiException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.json.JSONObject
import retrofit2.HttpException

internal abstract class BaseRepository {
    /**
     * On success the block's result is returned unchanged; only Exception subclasses are caught,
     * so Errors still propagate.
     */
    suspend fun safeApiCall(block: suspend () -> ApiResult): ApiResult {
        return try {
            block()
        } catch (e: Exception) {
            // Coroutine cancellation must propagate instead of becoming an error result
            if(e is CancellationException) throw e
            Logger.logException(e)
            val errorJsonObject = JSONObject()
            // Every branch of the when below reassigns this, so 500 survives only for exception
            // types no branch matches.
            var errorCode = 500
            
            when(e) {
                is OldRequestCancellationException -> {
                    errorCode = 9110
                    errorJsonObject.put("errorCode", errorCode.toString())
                    errorJsonObject.put("errorMessage", e.message)
                }
                is HttpException -> {
                    errorCode = e.code()
                    errorJsonObject.put("errorCode", e.code().toString())
                    errorJsonObject.put("errorMessage", e.message())
                }
                is UnknownHostException -> {
                    errorCode = 9103
                    errorJsonObject.put("errorCode", "9103")
                    errorJsonObject.put("errorMessage", e.message)
                }
                is SocketTimeoutException ->{
                    errorCode = 9100
                    errorJsonObject.put("errorCode", "9100")
                    // Example: a timeout puts errorCode "9100" and errorMessage "Request timeout"
                    // in the JSON, while the ApiException below still gets the exception's own
                    // message.
                    errorJsonObject.put("errorMessage", "Request timeout")
                }
                is IOException -> {
                    errorCode = 9104
                    errorJsonObject.put("errorCode", errorCode.toString())
                    errorJsonObject.put("errorMessage", e.message)
                }
                else -> {
                    errorCode = 500
                    errorJsonObject.put("errorCode", 500.toString())
                    errorJsonObject.put("errorMessage", e.message)
                }
            }
            // The code goes in as an Int while the JSON holds it as a string; a null exception
            // message falls back to "An error occurred".
            val apiException = ApiException(errorCode, e.message ?: "An error occurred", errorJsonObject)
            val errorJson = apiException.toJson()
            Logger.logMessage(errorJson.toString())
            ApiResult.ErrorResult(errorJson)
        }
    }
}
