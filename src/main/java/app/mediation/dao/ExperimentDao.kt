package app.mediation.dao

import com.dorvador.sdk.mediation.database.ExperimentEntity

/** The experiment values the mediation keeps per placement (table experiment; ExperimentDaoImpl). */
interface ExperimentDao {
    suspend fun deleteExperiment(placement: String, experimentId: String)

    suspend fun getExperimentValue(placement: String, experimentId: String, timeStamp: Long): String?

    suspend fun insertExperiment(experiment: ExperimentEntity)

    suspend fun getExperimentCount(placement: String, experimentId: String): Int
}
