/*
 * Retrofit declaration of the phone lookup POST. It returns the raw Response so the caller can
 * check the status code and the nullable body itself.
 */
package com.solnotra.sdk.auth.data.services

import dto.AuthRequest
import dto.TokenValidationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ValidationApiService {

    @POST("v1/phone_lookup")
    suspend fun phoneLookup(
        @Header("X-AUTH-TOKEN") token: String = "YOUR_AUTH_TOKEN",
        @Header("Content-Type") contentType: String = "application/json",
        @Body body: AuthRequest
    ): Response<TokenValidationResponse>
}
