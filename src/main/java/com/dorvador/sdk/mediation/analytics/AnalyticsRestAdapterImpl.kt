/*
 * Sends analytics event batches and tracker URL hits over HTTP through a Retrofit service that is
 * built the first time either method needs it. logEvent runs the call inside suspendSafeExecute
 * and returns whatever nullable response that gives. recordTrackers catches every exception itself
 * and returns an empty body in place of a result.
 */
package com.dorvador.sdk.mediation.analytics

import com.dorvador.sdk.mediation.dorvador.suspendSafeExecute
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Response
import retrofit2.Retrofit
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

object AnalyticsRestAdapterImpl : AnalyticsRestAdapter {
    private const val AUTHORIZATION = "YOUR_ANALYTICS_API_KEY"
    /**
     * Built on first access and then shared by both methods.
     */
    private val restApi: AnalyticsApiService by lazy {
        // Connect, read and write each time out after 3 seconds, and failed connections are not
        // retried, so a dead endpoint fails quickly.
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(3000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://logs.example/")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(AnalyticsApiService::class.java)
    }

    /**
     * A null result here is what logEventSynchronously in the manager reports as code 202.
     */
    override suspend fun logEvent(events: List<Event>): Response<ResponseBody>? {
        return suspendSafeExecute {
            restApi.logEvent(AUTHORIZATION, events)
        }
    }

    override suspend fun recordTrackers(url: String): ResponseBody {
        // Failures are swallowed and reported as an empty body
        return try {
            restApi.recordEvent(url)
        } catch (e: SocketTimeoutException) {
            e.message
            // An empty body with no media type.
            ResponseBody.create(null, "")
        } catch (e: Exception) {
            e.message
            ResponseBody.create(null, "")
        }
    }
}
