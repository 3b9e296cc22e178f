package mediation

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK

/**
 * Represents a mediated advertisement.
 */
interface Ad2 {

    fun destroy() {}

    /**
     * The SDK associated with this mediated ad.
     */
    val sdk: SDK

    /**
     * The ad type of this mediated ad.
     */
    val adType: AdType

    /**
     * The TTL (time-to-live) of the ad.
     */
    val ttl: Long

    /**
     * CPM (Cost Per Thousand Impressions) of the ad.
     */
    fun getEcpm(): Double? {
        // Null by default for ads that report no price; implementations override this to supply
        // one.
        return null
    }
}
