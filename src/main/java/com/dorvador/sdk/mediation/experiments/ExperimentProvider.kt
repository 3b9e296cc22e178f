package com.dorvador.sdk.mediation.experiments

import com.dorvador.sdk.mediation.Experiment

/**
 * Gives the variant a placement is assigned for an experiment, or null when the experiment is off.
 */
internal interface ExperimentProvider {
    suspend fun getExperiment(placementId: String, experiment: Experiment): String?
}
