/*
 * Handles the completion of one pending ad load in a placement's group. It removes that load from
 * the pending list and stores a successful ad in AdCache under the placement id. It hands the
 * success to the callback only when this load had priority 0.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.Deferred
import mediation.AdCache
import mediation.CacheEntry
import mediation.AdLoadResult
import mediation.Success

internal class AwaitHighestPriorityAdResult(
    private val list: MutableList<Deferred<AdLoadResult<CacheEntry>>>,
    private val handle: Deferred<AdLoadResult<CacheEntry>>,
    private val placement: Placement,
    private val priority: Int,
    private val callback: suspend Success<CacheEntry>.() -> Unit,
    private val manager: DorvaDorMediationManager
) {
    suspend operator fun invoke(result: AdLoadResult<CacheEntry>) {
        // Removed first, so that on failure the manager's next wait covers only the loads that
        // remain in the list.
        list.remove(handle)
        // Successful ads are cached; only the first request is delivered, a failure waits on the remaining ones
        if (result is Success) {
            AdCache.putAd(placement.id, result.data)
            // A success at any other priority is cached but not delivered here.
            if (priority == 0) callback(result)
        } else manager.awaitHighestPriorityAdResult(placement, list, callback)
    }
}
