/*
 * Retrofit endpoints for analytics: a JSON batch post carrying a secret header, and a GET to a
 * caller-given URL.
 */
package com.dorvador.sdk.mediation.analytics

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

internal interface AnalyticsApiService {
    @Headers("Content-Type: application/json")
    @POST("v1/sdklog")
    suspend fun logEvent(
        @Header("X-Client-Secret") key: String,
        @Body payload: List<Event>
    ): Response<ResponseBody>

    /**
     * Returns only the body, so a non-2xx status throws instead of returning.
     */
    @GET
    suspend fun recordEvent(@Url url: String): ResponseBody
}
