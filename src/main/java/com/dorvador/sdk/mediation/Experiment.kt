/*
 * Holds one experiment's settings: id, enabled flag, duration in minutes, optional value and decay
 * rate in days.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

typealias ExperimentId = String

typealias ExperimentValue = String

@Keep
data class Experiment(
    val id: String,
    val isEnabled: Boolean,
    val durationInMinutes: Int = 0, // Default to 0
    val value: String? = null,
    val decayRateInDays: Int? = 1
)
