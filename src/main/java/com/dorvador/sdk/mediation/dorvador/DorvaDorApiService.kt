package com.dorvador.sdk.mediation.dorvador

import mm.r_2
import pm.f
import pm.k_2
import pm.u_2

/**
 * API service for fetching ads.
 */
internal interface DorvaDorApiService {

    /**
     * Path is relative to the service's base URL. The parameter map is the body, sent as JSON per
     * the header.
     */
    @f("v1/rapi")
    @k_2("Content-Type: application/json")
    suspend fun getAd(
        @u_2 body: Map<String, Any?>
    ): r_2<AdResponse>

}
