/*
 * Retrofit interface that posts a LiftoffAdRequest as JSON and returns an unexecuted call for the
 * LiftoffAdResponse.
 */
package com.dorvador.sdk.mediation.liftoff

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LiftoffApi {
    @Headers("Content-Type: application/json")
    @POST("bid/t/b8fcf02")
    fun getAd(
        @Body request: LiftoffAdRequest,
    ): Call<LiftoffAdResponse>
}
