/*
 * Holds a placement's request configurations, optional experiments, and a preload flag that
 * defaults to false.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

@Keep
data class Placement(
    val id: String,
    var requestConfigurations: List<RequestConfiguration>,
    val preloadAds: Boolean = false,
    val experiments : List<Experiment>? = null
)
