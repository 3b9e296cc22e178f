/*
 * Process-wide cache of loaded ads keyed by placement, each key holding a priority queue ordered
 * by ascending ad type priority, then ascending sdk priority. putAd creates a key's queue on first
 * use. takeAd and pollAd remove entries and treat ads whose ttl has passed since their request
 * time as unusable. The map is concurrent, and each queue is locked on itself whenever it is
 * iterated or changed, because PriorityQueue itself is not thread-safe.
 */
package mediation

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.util.sdkLogger
import java.util.PriorityQueue
import java.util.concurrent.ConcurrentHashMap

object AdCache {
    private val adsByKey: MutableMap<String, PriorityQueue<CacheEntry>> = ConcurrentHashMap<String, PriorityQueue<CacheEntry>>()

    /**
     * Remaining lifetime is ttl minus age, with ttl in the same milliseconds as the timestamps;
     * for example, ttl 60000 requested at 1000 and checked at 31000 leaves 30000.
     */
    private fun remainingTtl(ad: CacheEntry, now: Long): Long {
        val age = now - (ad.requestTimeInMs)
        return ad.ad.ttl - (age)
    }

    /**
     * Zero or less counts as expired, so an ad at exactly its ttl is already stale.
     */
    private fun isExpired(ad: CacheEntry, now: Long): Boolean {
        return remainingTtl(ad, now) - (0) <= 0L
    }

    /**
     * The key is unused. The head is the entry with the smallest adTypePriority, with ties going
     * to the smaller sdkPriority; for example, (type 1, sdk 5) comes before (type 2, sdk 0).
     */
    private fun createQueue(key: String): PriorityQueue<CacheEntry> {
        val compareByAdTypePriority =
            Comparator { a: CacheEntry, b: CacheEntry -> compareValues(a.adTypePriority, b.adTypePriority) }

        // Secondary: sdk priority
        val compareBySdkPriority =
            Comparator { a: CacheEntry, b: CacheEntry ->
                val typeCompare = compareByAdTypePriority.compare(a, b)
                if (typeCompare != 0) return@Comparator typeCompare
                compareValues(a.sdkPriority, b.sdkPriority)
            }

        return PriorityQueue<CacheEntry>(compareBySdkPriority)
    }

    /** Drops every cached ad of every placement. */
    fun clear() {
        adsByKey.clear()
    }

    fun hasMatchingAd(
        key: String,
        sdk: SDK,
        adUnitId: String,
        adType: AdType
    ): Boolean {
        // hasAds already rejects missing or empty queues, and the re-check covers the map changing
        // between the two lookups.
        if (!hasAds(key)) return false
        val queue: PriorityQueue<CacheEntry>? = adsByKey.get(key)
        if (queue == null || queue.isEmpty()) return false

        // This locks the same monitor that putAd and takeAd use, so the scan does not race with
        // adds or removals. Expired entries still match here.
        synchronized(queue) {
        val iterator: MutableIterator<CacheEntry> = queue.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()

            if (entry.ad.sdk == sdk && entry.ad.adType == adType && entry.adUnitId == adUnitId) {
                return true
            }
        }
        }
        return false
    }

    /**
     * Check if cache contains ads for the placement.
     */
    fun hasAds(key: String): Boolean {
        if (!adsByKey.containsKey(key)) return false
        val queue = adsByKey.get(key)
        return queue != null && !queue.isEmpty()
    }

    /**
     * Take out available ad from cache.
     */
    fun takeAd(key: String, highestEligibleBid: String?): CacheEntry? {
        val queue = adsByKey.get(key)
        if (queue == null) return null
        // The whole scan and removal run under the queue lock.
        synchronized(queue) {
            val now = System.currentTimeMillis()

            val iterator: MutableIterator<CacheEntry> = queue.iterator()
            // PriorityQueue's iterator visits entries in no particular order. Expired ones are
            // purged as they are met, and the first header-bidding entry reached decides the
            // result alone.
            while (iterator.hasNext()) {
                val ad = iterator.next()
                if (isExpired(ad, now)) {
                    iterator.remove()
                    continue
                }

                // When a bid is given, any header-bidding entry ends the method. It is taken or
                // null is returned, even if other entries remain.
                if ((highestEligibleBid != null) && ad.fromHeaderBiddingSdk) {
                    val eCpmValue = ad.ad.getEcpm()

                    val highestEligibleBidValue = RangeDouble.valueOf(highestEligibleBid)

                    sdkLogger.invoke(
                        "CustomMediationEvent",
                        "Ad from header bidding partner exist with eCPM $eCpmValue and yieldGroupBidPrice is $highestEligibleBidValue"
                    )


                    // A missing eCPM or an unparseable bid returns null and leaves the entry
                    // cached.
                    if (eCpmValue == null || highestEligibleBidValue == null) return null

                    // For example, with a range of 1.0 to 2.0, an eCPM of 1.5 or 3.0 is removed
                    // and returned, while 0.5 gives null and stays cached.
                    return if (highestEligibleBidValue.contains(eCpmValue)
                        || eCpmValue >= highestEligibleBidValue.endInclusive
                    ) {
                        sdkLogger.invoke(
                            "CustomMediationEvent",
                            "Returned header bidding partner exist with eCPM $eCpmValue "
                        )
                        iterator.remove()
                        ad
                    } else {
                        null
                    }
                }
            }
            // With no bid, or no header-bidding entry left, the head by priority is removed and
            // returned. Expired entries were already dropped by the loop.
            if (queue.isEmpty()) return null
            else {
                return queue.remove()
            }
        }
    }

    /**
     * Store ad in cache by placement/key.
     */
    fun putAd(key: String, ad: CacheEntry): Boolean {

        // ConcurrentHashMap.computeIfAbsent runs atomically, so concurrent puts to a new key share
        // one queue.
        val queue = adsByKey.computeIfAbsent(key) { createQueue(it) }
        synchronized(queue) {
            return queue.add(ad)
        }
    }
    /**
     * Take out an unexpired ad with the given ad unit id from any placement other than the current one.
     */
    fun pollAd(adUnitId:String, currentPlacement:String?):CacheEntry?{
        // Keys are non-null, so a null currentPlacement skips no placement.
        for (entries in adsByKey.entries){
            if (entries.key == currentPlacement) continue
            synchronized(entries.value) {
            val iterator = entries.value.iterator()
            while (iterator.hasNext()){
                val ad = iterator.next()
                val now = System.currentTimeMillis()
                // Expired entries are skipped but left in the queue, unlike in takeAd, which
                // removes them.
                if (isExpired(ad, now)) {
                    continue
                }
                // The first unexpired entry with a matching ad unit id is removed and returned,
                // from whichever placement the map yields first.
                if (ad.adUnitId == adUnitId) {
                    iterator.remove()
                    return ad
                }
            }
            }
        }
        return null
    }
}
