/*
 * Turns a mediation configuration and an optional targeting map into a Google Ad Manager request.
 * The banner, interstitial, rewarded and rewarded-interstitial loaders in this package all build
 * their requests here.
 */
package app.ads2

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import mediation.MediationAdConfiguration
import mediation.buildRequestParams

object AdManagerRequests {
    fun buildRequest(
        configuration: MediationAdConfiguration,
        adTargeting: Map<String, String?>?
    ): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        // Each String value becomes single-value targeting. Each non-empty list sends only its
        // String elements. Any other value type, including null, is skipped.
        configuration.buildRequestParams(adTargeting).forEach { (key, value) ->
            when (value) {
                is String -> builder.addCustomTargeting(key, value)
                is List<*> -> {
                    if (value.isNotEmpty()) {
                        builder.addCustomTargeting(key, value.filterIsInstance<String>())
                    }
                }
                else -> {}
            }
        }

        configuration.publisherProvidedId?.let(builder::setPublisherProvidedId)
        return builder.build()
    }
}
