package com.dorvador.sdk.mediation.liftoff

import mm.b
import pm.a
import pm.k_2
import pm.o_2

/**
 * Obtained through LiftoffApiService; each getAd call carries one bid request.
 */
interface LiftoffApi {
    @k_2("Content-Type: application/json")
    @o_2("bid/t/b8fcf02")
    fun getAd(
        @a request: LiftoffAdRequest,
    ): b<LiftoffAdResponse>
}
