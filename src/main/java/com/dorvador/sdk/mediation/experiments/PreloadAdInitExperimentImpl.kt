/*
 * Keeps a view count for each ad unit within each placement that decays over time, and returns the
 * top entries grouped by placement when the preload experiment allows it. The experiment's JSON
 * value is parsed to get the result limit and cooldown length, and a cooldown deadline held in the
 * key-value store can suppress results. The view counter and the top-entries lookup share the
 * placement-view table and do nothing when the experiment is disabled, while clearPlacement
 * removes a placement's rows from that table.
 */
package com.dorvador.sdk.mediation.experiments

import android.content.Context
import androidx.annotation.Keep
import com.dorvador.sdk.mediation.Experiment
import com.dorvador.sdk.mediation.PreferenceStoreImpl
import com.dorvador.sdk.mediation.database.AdsSterDatabase
import com.dorvador.sdk.mediation.database.PlacementViewEntity
import app.mediation.dao.PlacementViewDao
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.exp
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import mediation.AdCacheKey
import mediation.KeyValueStore
import com.google.gson.Gson
import com.google.gson.JsonParseException

internal class PreloadAdInitExperimentImpl(private val context: Context) : PreloadAdInitExperiment {

    /**
     * Shape of the experiment's JSON value: limit caps the rows returned, and
     * coolDownPeriodInMinutes sets the cooldown length.
     */
    @Keep
    internal data class PreloadAdInitExperimentValue(
        val limit: Int,
        val adapters: String,
        val coolDownPeriodInMinutes: Long,
    )

    private val database: PlacementViewDao? by lazy {
        AdsSterDatabase.getDatabase(context)?.placementViewDao()
    }

    private val preferenceStore: KeyValueStore by lazy {
        PreferenceStoreImpl(context = context)
    }

    private val storage: Gson by lazy {
        Gson()
    }

    /**
     * Returns the index of the decay period containing currentTime, counted from the epoch.
     * Periods are decayRateInDays long and default to one day (86,400,000 ms), so a time of
     * 172,800,000 falls in period 2.
     */
    private fun computeDecay(
        currentTime: Long,
        experiment: Experiment,
    ): Long {
        return currentTime / (
            (experiment.decayRateInDays ?: 1).toLong() *
                24 * 60 * 60 * 1000
            )
    }

    /**
     * On the first call no deadline is stored (0), so this saves now plus the cooldown and reports
     * inactive. Later calls report active until that stored deadline passes.
     */
    private fun isCoolDownActive(coolDownPeriodInMinutes: Long): Boolean {
        val coolDownPeriod =
            preferenceStore.getLong(PREF_PERLOAD_AD_EXPERIMENT_COOLDOWN_PERIOD)
        if (coolDownPeriod == 0L) {
            // set cooldown period for the first time
            preferenceStore.putLong(
                PREF_PERLOAD_AD_EXPERIMENT_COOLDOWN_PERIOD,
                System.currentTimeMillis() +
                    TimeUnit.MINUTES.toMillis(coolDownPeriodInMinutes),
            )
        } else {
            return System.currentTimeMillis() <= coolDownPeriod
        }
        return false
    }

    override suspend fun getTopAdUnitIdsGroupedByPlacement(experiment: Experiment): Map<String, List<String>>? {
        if (!experiment.isEnabled) {
            return null
        }

        return withContext(Dispatchers.IO) {
            val experimentValue =
                try {
                    // A parse failure yields null, and the whole lookup then returns null.
                    storage.fromJson(
                        experiment.value,
                        PreloadAdInitExperimentValue::class.java,
                    )
                } catch (e: JsonParseException) {
                    null
                } ?: return@withContext null
            if (isCoolDownActive(coolDownPeriodInMinutes = experimentValue.coolDownPeriodInMinutes)) {
                return@withContext null
            }

            // Returns null when the database could not be opened.
            return@withContext database?.getTopPlacements(experimentValue.limit)
        }
    }

    override suspend fun incrementViewCount(
        key: AdCacheKey,
        experiment: Experiment,
    ) {
        if (!experiment.isEnabled) {
            return
        }
        withContext(Dispatchers.IO) {
            if (database != null) {
                val currentTime = Calendar.getInstance().timeInMillis
                val placementId = key.placementId
                val adUnitId = key.adUnitId

                // Retrieve existing view record
                val existingRecord =
                    database!!.getPlacementViews(placementId, adUnitId).firstOrNull()

                if (existingRecord == null) {
                    // If no existing record, create a new one with initial values
                    database!!.insertPlacementView(
                        PlacementViewEntity(
                            adUnitId = adUnitId,
                            placementId = placementId,
                            viewCount = 1.0,
                            lastViewTime = currentTime,
                        ),
                    )
                } else {
                    // Calculate the number of decay periods elapsed
                    val currentDecay = computeDecay(currentTime, experiment)
                    val previousDecay =
                        computeDecay(existingRecord.lastViewTime, experiment)
                    // Each elapsed period divides the stored count by e. With one-day periods, a
                    // count of 5 last seen two periods ago becomes 5 / e² + 1 ≈ 1.68. Periods are
                    // fixed epoch buckets, so two views an hour apart that straddle a boundary
                    // still count as one period.
                    val decayFactor = exp((currentDecay - previousDecay).toDouble())
                    // Update the view count and timestamp
                    val newViewCount = existingRecord.viewCount / decayFactor + 1

                    database!!.updateViewCount(
                        placementId,
                        adUnitId,
                        newViewCount,
                        currentTime,
                    )
                }
            }
        }
    }

    override suspend fun clearPlacement(placementId: String) {
        // Runs on the caller's dispatcher, unlike the other database calls here, which switch to
        // Dispatchers.IO.
        database?.deletePlacement(placementId)
    }

    companion object {
        /**
         * Holds the cooldown deadline in epoch milliseconds; 0 means no deadline has been set yet.
         */
        private const val PREF_PERLOAD_AD_EXPERIMENT_COOLDOWN_PERIOD = "perloadAdExperimentCoolDownPeriod"
    }
}
