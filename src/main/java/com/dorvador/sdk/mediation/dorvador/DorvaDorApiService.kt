/*
 * Retrofit endpoint that sends ad request parameters as GET query values.
 */
package com.dorvador.sdk.mediation.dorvador

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

/**
 * API service for fetching ads.
 */
internal interface DorvaDorApiService {

    /**
     * Returning Response lets callers check HTTP status before reading the body.
     */
    @GET("v1/rapi")
    @Headers("Content-Type: application/json")
    suspend fun getAd(
        @QueryMap body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<AdResponse>

}
