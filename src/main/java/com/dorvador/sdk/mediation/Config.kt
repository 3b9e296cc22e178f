package com.dorvador.sdk.mediation

import androidx.annotation.Keep

/**
 * Fields after dorvaDorEndPointUrl have defaults, so callers may leave them out.
 */
@Keep
data class Config(
    val adPartners: List<AdPartner>,
    val placements: List<Placement>,
    val logging: Logging,
    val targeting: Targeting,
    val dorvaDorEndPointUrl: String?,
    val loadAdSequential: Boolean = false,
    val enableBackfillAdRequestOnAdImpression: Boolean = false,
    val experiments: List<Experiment>? = null,
    val preloadEnabledAdapters: List<SDK>? = null
)
