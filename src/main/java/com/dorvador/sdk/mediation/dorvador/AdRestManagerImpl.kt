/*
 * Fetches an ad through DorvaDorRestAdapterImpl.fetchAd and turns the possibly null Retrofit
 * response into an AdResult. The result is either the first returned ad, with its tracking URLs
 * URL-decoded, or an ErrorResult carrying a code and message. trackUrl only forwards to the
 * TrackingRestManager given at construction.
 */
package com.dorvador.sdk.mediation.dorvador

import com.dorvador.sdk.mediation.analytics.TrackingRestManager
import java.net.URLDecoder
import retrofit2.Response
import mediation.AdError2
import bravito.AdFetcher
import bravito.AdResult
import bravito.ErrorResult
import bravito.SuccessResult

internal class AdRestManagerImpl(private val analyticsRestManager: TrackingRestManager) :
    AdFetcher {

    override fun trackUrl(url: String) {
        // URLs pass through unchanged; decoding happens only for trackers inside a fetched ad.
        analyticsRestManager.recordTrackers(url)
    }

    override suspend fun getAd(body: Map<String, Any>) =
        suspendSafeExecute { DorvaDorRestAdapterImpl.fetchAd(body) }.toAdResult()

    // URL-decodes the click and impression tracking URLs
    private fun copyTracking(tracking: Tracking?): Tracking? {
        if (tracking == null) return null
        // Null lists stay null. Decoding turns "a%20b" into "a b" and '+' into a space. A
        // malformed escape such as "%zz" throws IllegalArgumentException, which the catch in
        // toAdResult turns into code 500.
        val click = tracking.click?.map { URLDecoder.decode(it, "UTF-8") }
        val impression = tracking.impression?.map { URLDecoder.decode(it, "UTF-8") }
        return Tracking(click, impression)
    }

    /**
     * The checks run in order: null response, HTTP status, body presence, the body's success flag,
     * then the ad list. Every path returns a result instead of throwing.
     */
    private fun Response<AdResponse>?.toAdResult(): AdResult<Ad> {
        return try {
            when {
                this == null -> {
                    // A null response is reported as code 510.
                    ErrorResult(AdError2(510, "Network connection error"))
                }
                this.isSuccessful -> {
                    val response = this.body()
                    if (response != null) {
                        when {
                            response.success -> {
                                // A reply with success true but an empty list counts as no fill,
                                // not as a server error.
                                if (response.ads.isEmpty()) {
                                    ErrorResult(AdError2(3, "No fill"))
                                } else {
                                    // Only the first ad is used, so with two ads returned the
                                    // second is dropped. copy keeps every other field.
                                    SuccessResult(
                                        response.ads[0].copy(tracking = copyTracking(response.ads[0].tracking))
                                    )
                                }
                            }
                            else -> {
                                // The server's error code and message are used when present. If
                                // there is no error object, the result is code 0 with "Request
                                // failed".
                                ErrorResult(
                                    AdError2(
                                        code = response.error?.code ?: 0,
                                        errorMessage = response.error?.message ?: "Request failed"
                                    )
                                )
                            }
                        }
                    } else {
                        // A 2xx reply with no parsed body, such as 204, gives code 204 and
                        // "Request failed with code: 204".
                        ErrorResult(
                            AdError2(
                                code = this.code(),
                                errorMessage = "Request failed with code: ${this.code()}"
                            )
                        )
                    }
                }
                else -> {
                    // Non-2xx statuses pass the HTTP code through, so a 404 gives code 404.
                    ErrorResult(
                        AdError2(
                            code = this.code(),
                            errorMessage = "Request failed with code: ${this.code()}"
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception from reading the body or decoding trackers becomes code 500, with the
            // exception message appended.
            ErrorResult(AdError2(500, "Error processing response: ${e.message}"))
        }
    }
}
