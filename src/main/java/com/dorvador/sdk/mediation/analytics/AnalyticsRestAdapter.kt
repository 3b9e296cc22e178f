package com.dorvador.sdk.mediation.analytics

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The HTTP side of analytics; a null response means the request failed with an IOException.
 */
interface AnalyticsRestAdapter {
    suspend fun logEvent(events: List<Event>): Response<ResponseBody>?

    suspend fun recordTrackers(url: String): ResponseBody
}
