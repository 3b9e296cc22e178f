package com.solnotra.sdk.auth.data.network

import dto.AuthRequest
import dto.TokenValidationResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ValidationApiService {
    /**
     * Relative path, resolved against the Retrofit base URL; the AuthRequest instance is
     * serialized as the request body.
     */
    @POST("v1/phone_lookup")
    suspend fun phoneLookup(
        @Header("X-AUTH-TOKEN") authApiKey: String,
        @Header("Content-Type") contentType: String,
        @Body request: AuthRequest
    ): Response<TokenValidationResponse>
}
