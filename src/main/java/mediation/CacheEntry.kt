package mediation

/**
 * Lower priority values are dequeued first; requestTimeInMs is where TTL expiry is measured from.
 */
data class CacheEntry(
    val sdkPriority:Double,
    val adTypePriority:Double,
    val ad:Ad2,
    val requestTimeInMs: Long,
    val adUnitId:String,
    val placement:String?,
    val fromHeaderBiddingSdk:Boolean
) {
    /** Set once the entry was loaded by a backfill to the cache rather than for a waiting request. */
    var isCached: Boolean = false
        private set

    fun markAsCached() {
        isCached = true
    }
}
