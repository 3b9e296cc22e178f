/*
 * Fetches an ad from a device-info map and reports tracking URLs.
 */
package bravito

import com.dorvador.sdk.mediation.dorvador.Ad

interface AdFetcher {
    fun trackUrl(url: String)
    suspend fun getAd(deviceInfo: Map<String, Any>): AdResult<Ad>
}
