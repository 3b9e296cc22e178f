/*
 * Chooses the winning bid once every parallel ad load has finished. It awaits all the deferred
 * loads, keeps only the successes, and returns the one with the highest eCPM. Each candidate's
 * eCPM and partner priority are logged for comparison.
 */
package com.dorvador.sdk.mediation

import bidding.BidLogger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import mediation.AdError2
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.AdLoadResult
import mediation.Success

internal suspend fun headerBiddingSelectorCoroutine(deffered: List<Deferred<AdLoadResult<CacheEntry>>>): AdLoadResult<CacheEntry> {
    // Fetch all ad load results asynchronously
    val results = deffered.awaitAll()

    // Failed loads are dropped here, so an error result can never win.
    val successesOnly = results.filterIsInstance<Success<CacheEntry>>()

    val iterator = successesOnly.iterator()

    val winningCandidate: Success<CacheEntry>? = if (iterator.hasNext()) {
        // Highest eCPM wins; a missing eCPM counts as 0 and the first of equal bids is kept
        var maxPriceAd = iterator.next()

        // A lone success is returned directly, and no bid is logged for it.
        if (iterator.hasNext()) {
            BidLogger.logBid(maxPriceAd.data.ad.ecpm.toString(), maxPriceAd.data.ad.sdkPriority.name)
            var maxEcpm = maxPriceAd.data.ad.ecpm ?: 0.0

            while (iterator.hasNext()) {

                val current = iterator.next()
                BidLogger.logBid(current.data.ad.ecpm.toString(), current.data.ad.sdkPriority.name)

                val currentEcpm = current.data.ad.ecpm ?: 0.0

                // With bids 1.0, null and 2.5, the null counts as 0 and 2.5 wins.
                if (maxEcpm.compareTo(currentEcpm) < 0) {
                    maxEcpm = currentEcpm
                    maxPriceAd = current
                }
            }
        }
        maxPriceAd
    } else {
        null
    }

    // If there were no successes at all, the result is an error with code 4.
    return winningCandidate ?: ErrorResult(
        AdError2(
            4,
            "No fill from header bidding partner"
        )
    )
}
