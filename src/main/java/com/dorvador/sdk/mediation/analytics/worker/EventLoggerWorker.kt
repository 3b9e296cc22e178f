/*
 * Uploads locally stored analytics events to a remote endpoint as a periodic background job.
 * schedule registers the job with WorkManager, which later calls doWork. doWork reads a batch from
 * the database, uploads it, deletes those rows only after a successful upload, and repeats. The
 * database, uploader and config provider are each built lazily on first use within one worker
 * instance.
 */
package com.dorvador.sdk.mediation.analytics.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dorvador.sdk.mediation.analytics.AnalyticsRestAdapterImpl
import com.dorvador.sdk.mediation.analytics.AnalyticsRestManagerImpl
import com.dorvador.sdk.mediation.analytics.Event
import com.dorvador.sdk.mediation.analytics.db.AnalyticsDatabase
import mediation.AdConfigProvider
import mediation.ConfigProviderFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.dorvador.sdk.mediation.analytics.LogFailure
import com.dorvador.sdk.mediation.analytics.LogResult
import com.dorvador.sdk.mediation.analytics.LogSuccess
import com.dorvador.sdk.mediation.analytics.TrackingRestManager
import com.dorvador.sdk.mediation.analytics.db.AnalyticsDao

internal class EventLoggerWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    companion object {
        fun schedule(context: Context) {
            // The job repeats every 15 minutes with a 1-minute flex window, waits 10 minutes
            // before its first run, and runs only while the network is connected.
            val request = PeriodicWorkRequestBuilder<EventLoggerWorker>(15, TimeUnit.MINUTES, 1, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInitialDelay(10, TimeUnit.MINUTES)
                .build()

            // With KEEP, a request is dropped if work already exists under this name, so repeated
            // calls never restart the schedule.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "event_logger_worker",
                    ExistingPeriodicWorkPolicy.KEEP,
                    request,
                )
        }
    }

    /**
     * This is null when no database is returned; the first query then yields null, the loop is
     * skipped and the run reports success.
     */
    private val eventDao: AnalyticsDao? by lazy {
        AnalyticsDatabase.getOrCreate(context)?.analyticsDao()
    }

    private val eventUploader: TrackingRestManager by lazy { AnalyticsRestManagerImpl(AnalyticsRestAdapterImpl) }

    private val configProvider: AdConfigProvider? by lazy {
        ConfigProviderFactory.createAdConfigProvider(context)
    }

    private suspend fun uploadEvents(events: List<Event>): LogResult =
        eventUploader.logEventSynchronously(events)

    override suspend fun doWork(): ListenableWorker.Result {
        // The DAO queries and upload calls run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                // Config values that are missing, zero or negative fall back to 50; for example, a
                // batchSize of -1 becomes 50.
                val batchSize =
                    configProvider?.getAdConfiguration()?.config?.logging?.batchSize
                        ?.takeIf { it > 0 } ?: 50
                // Uploads stored events batch by batch until none are left; a failed upload ends with a retry.
                var events = eventDao?.getEvents(batchSize)
                while (!events.isNullOrEmpty()) {
                    // Pairing each payload with its own id means the deleted rows are exactly the
                    // events that were sent.
                    val (logs, ids) = events.map { it.log to it.id }.unzip()
                    when (uploadEvents(logs)) {
                        is LogSuccess ->
                            eventDao
                                ?.delete(ids.toSet())

                        is LogFailure ->
                            return@withContext ListenableWorker.Result.retry()
                    }
                    // The next query runs after the delete, so the loop's progress depends on
                    // removing the uploaded rows.
                    events = eventDao?.getEvents(batchSize)
                }
                ListenableWorker.Result.success()
            } catch (e: Exception) {
                // Any exception from config, the DAO or the upload ends the run as a failure, not
                // a retry.
                ListenableWorker.Result.failure()
            }
        }
    }
}
