package com.dorvador.sdk.mediation.experiments

import com.dorvador.sdk.mediation.Experiment
import mediation.AdCacheKey

/**
 * Preloads, on SDK init, the ad units viewed most per placement.
 */
internal interface PreloadAdInitExperiment {
    suspend fun getTopAdUnitIdsGroupedByPlacement(experiment: Experiment): Map<String, List<String>>?

    suspend fun incrementViewCount(key: AdCacheKey, experiment: Experiment)

    suspend fun clearPlacement(placementId: String)
}
