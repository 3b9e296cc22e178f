/*
 * Retrofit endpoint that sends a GET to whatever full URL is passed and returns the raw, unparsed
 * response body.
 */
package com.dorvador.sdk.mediation.remote_config

import okhttp3.ResponseBody

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Url

interface RemoteConfigApiService {
    @GET
    suspend fun fetchJsonFromUrl(
        @Url url: String
    ): Response<ResponseBody>
}
