package com.dorvador.sdk.mediation.experiments

import android.content.Context

internal object ExperimentProviderFactory {

    /**
     * The request-flow experiment is the only per-placement experiment, so every id gets its
     * provider.
     */
    fun create(context: Context, experimentId: String): ExperimentProvider {
        return AdRequestFlowExperiment(context)
    }
}
