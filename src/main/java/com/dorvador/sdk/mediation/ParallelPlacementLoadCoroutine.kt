package com.dorvador.sdk.mediation

import kotlin.jvm.internal.Ref
import mediation.AdLoadListenerAdapter
import mediation.AdRequest2

@Suppress("NestedBlockDepth")
internal suspend fun parallelPlacementLoadCoroutine(
    mediationManager: DorvaDorMediationManager,
    placement: Placement,
    loadingResult: Ref.BooleanRef,
    requestId: String,
    listener: AdLoadListenerAdapter,
    request: AdRequest2
) {
    // If an ad for this placement exists in the cache, attempt to load it
    if (mediationManager.isPlacementCached(placement)) {
        // The flag is shared across the parallel calls, so only the first cached placement starts
        // a load; later calls see it set and do nothing.
        if (!loadingResult.element) {  // Ensure we only load once
            mediationManager.loadAdForPlacement(
                requestId,
                placement,
                listener,
                request,
                true
            )
            loadingResult.element = true
        }
    }
}
