package com.dorvador.sdk.mediation.remote_config

import okhttp3.ResponseBody

import rg.M_2

import vg.f
import vg.y_2

interface RemoteConfigApiService {
    /**
     * Returns the raw response body, and parsing the JSON is left to the caller.
     */
    @f
    suspend fun fetchJsonFromUrl(
        @y_2 url: String
    ): M_2<ResponseBody>
}
