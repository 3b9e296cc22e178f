package com.dorvador.sdk.mediation.analytics

import android.content.Context
import com.dorvador.sdk.mediation.Logging
import com.dorvador.sdk.mediation.analytics.db.AnalyticsDatabase
import com.dorvador.sdk.mediation.analytics.db.PersistedEvent
import com.dorvador.sdk.mediation.analytics.worker.EventLoggerWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mediation.AdConfigProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

internal class AnalyticsEngine(
    private val context: Context,
    private val analyticsRestManager: TrackingRestManager,
    private val adConfigurationProvider: AdConfigProvider
) : EventLogger,
    CoroutineScope {
    // mutex for sync access of db file
    private val mutex = Mutex()

    /**
     * SupervisorJob keeps one failed upload coroutine from cancelling the others.
     */
    private val scope = SupervisorJob()

    override val coroutineContext: CoroutineContext get() = scope + Dispatchers.Default

    /**
     * Lazy caches the first result, null included. A null config at first use keeps logging off
     * for this instance, and later config changes are not seen.
     */
    private val loggingConfig: Logging? by lazy {
        adConfigurationProvider.getAdConfiguration()?.config?.logging
    }

    /**
     * If the database cannot be created, queued events are dropped.
     */
    private val eventDao by lazy {
        AnalyticsDatabase.getOrCreate(context)?.analyticsDao()
    }
    private val workerScheduled = AtomicBoolean(false)

    override fun logEvent(event: Event) {
        val logging = loggingConfig ?: return
        if (!logging.isLogEnabled) {
            return
        }
        val eventType = event.eventType.name
        val adType = event.adType
        // An empty or null enabledAdEventTypes allows every event type. enabledAdTypes is keyed by
        // event type name, and a null map or a missing key allows every ad type.
        val shouldLog = (logging.enabledAdEventTypes.isNullOrEmpty()
                || logging.enabledAdEventTypes?.contains(eventType) ?: false)
                &&
                (logging.enabledAdTypes?.get(eventType)?.contains(adType) ?: true)
        if (shouldLog) {
            if (logging.uploadImmediately) analyticsRestManager.logEvent(event)
            else {
                scheduleWorker()
                launch {
                    maybeUploadEventsImmediately(logging, event)
                }
            }
        }
    }

    // schedule the worker at most once
    private fun scheduleWorker() {
        // compareAndSet lets only one caller schedule, even across threads.
        if (workerScheduled.compareAndSet(false, true)) {
            EventLoggerWorker.schedule(context)
        }
    }

    private suspend fun uploadEvents(events: List<Event>) = analyticsRestManager.logEventSynchronously(events)

    private suspend fun maybeUploadEventsImmediately(logging: Logging, event: Event) {
        // sync access on db
        mutex.withLock {
            // insert the event first
            val dao = eventDao ?: return@withLock
            // Inserting before counting makes the new event count toward the batch and keeps it if
            // the upload fails.
            dao.insert(
                PersistedEvent(
                    log = event,
                    timestamp = System.currentTimeMillis(),
                )
            )
            // check log count, if smaller than batch size, return
            val batchSize = logging.batchSize?.takeIf { it > 0 } ?: 50
            if (dao.countEvents() < batchSize) {
                return
            }
            try {
                // otherwise fetch a batch of events from the db
                var events = dao.getEvents(batchSize)
                // until no more, keep uploading the events (this is to clean up events that are in the queue)
                while (events.isNotEmpty()) {
                    // create event lists and uploads
                    val (logs, ids) = events.map { it.log to it.id }.unzip()
                    val result = uploadEvents(logs)
                    // only delete if it has been succesfully uploaded
                    when (result) {
                        is LogSuccess -> dao.delete(ids.toSet())
                        is LogFailure -> return
                    }
                    events = dao.getEvents(batchSize)
                }
            } catch (e: Exception) {
                // errors are ignored, events not deleted stay in the db
            }
        }
    }
}
