/*
 * Identifies a cached ad by its ad unit id, placement id and sdk name. Two keys are equal only
 * when all three strings match, so a key rebuilt from the same three values finds the same cache
 * entry.
 */
package mediation

/**
 * Ad cache key, represents all combination needed to get cached ad.
 */
class AdCacheKey(
    val adUnitId: String,
    val placementId: String,
    private val sdk: String
) {

    /**
     * Mixes placementId with the ad unit hash times 31 through HashCombiner, then adds the sdk
     * hash; it reads only the fields that equals compares.
     */
    override fun hashCode(): Int {
        return HashCombiner.combine(
            placementId, adUnitId.hashCode() * 31, 31
        ) + sdk.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdCacheKey) {
            return false
        }
        if (adUnitId != other.adUnitId) {
            return false
        }
        if (placementId != other.placementId) {
            return false
        }
        return sdk == other.sdk
    }

    override fun toString(): String {
        return "AdCacheMap(adUnitId=$adUnitId, placementId=$placementId, sdk=$sdk)"
    }
}
