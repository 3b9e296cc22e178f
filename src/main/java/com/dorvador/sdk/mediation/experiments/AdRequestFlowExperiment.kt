/*
 * Assigns each placement and experiment pair a request strategy code, drawing it at random once
 * and storing it with an end time, then serving the stored code on later calls. The DAO is the
 * only shared state, and a null lookup result deletes the row so that the following call draws
 * again.
 */
package com.dorvador.sdk.mediation.experiments

import android.content.Context
import com.dorvador.sdk.mediation.Experiment
import com.dorvador.sdk.mediation.database.AdsSterDatabase
import com.dorvador.sdk.mediation.database.ExperimentEntity
import app.mediation.dao.ExperimentDao
import java.util.concurrent.TimeUnit

internal class AdRequestFlowExperiment(private val context: Context) : ExperimentProvider {

    /**
     * Stays null if the database cannot be opened, and then every call returns null.
     */
    private val dao: ExperimentDao? by lazy {
        AdsSterDatabase.getDatabase(context)?.experimentDao()
    }

    override suspend fun getExperiment(placementId: String, experiment: Experiment): String? {
        if (!experiment.isEnabled) {
            return null
        }
        if (dao == null) {
            return null
        }
        // A count of zero means no stored assignment exists for this pair, so one is drawn and
        // persisted.
        if (dao!!.getExperimentCount(placementId, experiment.id) == 0) {
            val timeOutInMillis =
                System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(experiment.durationInMinutes.toLong())
            val value = runCatching {
                // The experiment value is the chance of SEQUENTIAL. With "0.7", a random number
                // above 0.7 gives PARALLEL, which happens in about 30% of draws.
                val probability =
                    experiment.value?.toFloatOrNull() ?: 0.5f // Ensure it defaults to 0.5
                val randomValue = Math.random()
                if (randomValue > probability) {
                    AdRequestStrategy.PARALLEL.value
                } else {
                    AdRequestStrategy.SEQUENTIAL.value
                }
            }.getOrElse { error ->
                val randomValue = Math.random()
                if (randomValue > 0.5) AdRequestStrategy.PARALLEL.value
                else AdRequestStrategy.SEQUENTIAL.value
            }.apply {
                dao!!.insertExperiment(
                    ExperimentEntity(
                        placement = placementId,
                        experimentId = experiment.id,
                        value = this,
                        experimentEndTimeStamp = timeOutInMillis,
                    ),
                )
            }
            return value
        } else {
            return dao!!.getExperimentValue(
                placement = placementId,
                experimentId = experiment.id,
                timeStamp = System.currentTimeMillis(),
            ).run {
                if (this == null) {
                    // Deleting the row makes the count zero on the next call, which then draws a
                    // new value.
                    dao!!.deleteExperiment(placement = placementId, experimentId = experiment.id)
                    null
                } else {
                    this
                }
            }
        }
    }
}
