/*
 * Wraps the phone lookup call in a Result and runs it on Dispatchers.IO, off the caller's thread.
 * Every outcome comes back as a value, whether it is a parsed body, a failed status, an empty body
 * or a thrown exception.
 */
package com.solnotra.sdk.auth.data.repository

import com.solnotra.sdk.auth.data.model.ApiException
import common.Constants
import dto.AuthRequest
import dto.TokenValidationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiClient

internal class ValidationRepository {
    private val apiService = ApiClient.getValidationApiService()

    suspend fun validateToken(
        providerType: String,
        authenticatorType: String,
        token: String,
        userId: String,
        name: String
    ): Result<TokenValidationResponse> =
        withContext(Dispatchers.IO) {
            try {
                // The last argument is true only when name is non-empty, so a blank name of ""
                // sends false.
                val request = AuthRequest(
                    userId,
                    providerType,
                    authenticatorType,
                    token,
                    name,
                    name.isNotEmpty()
                )
                
                // send request
                val response = apiService.phoneLookup(body = request)
                
                // A 2xx response with a null body still fails, with a plain Exception. Only a
                // present body yields success.
                if (response.isSuccessful) {
                    val body = response.body()
                    val parsedResponse = if (body != null) {
                        body
                    } else {
                        return@withContext Result.failure(
                            Exception("Empty response body")
                        )
                    }
                    Result.success(parsedResponse)
                } else {
                    // A non-success status becomes an ApiException holding the HTTP code, an empty
                    // message and Constants.API_ERROR_CODE.
                    Result.failure(ApiException(response.code(), "", Constants.API_ERROR_CODE))
                }
            } catch (e: Exception) {
                // Network and parsing exceptions are returned as failures instead of being
                // rethrown.
                Result.failure(e)
            }
        }
}
