/*
 * Runs tracker hits and event batches as fire-and-forget coroutines on the Default dispatcher.
 * Each one holds a shared mutex, so the adapter handles one request at a time. The supervisor job
 * keeps one failed launch from cancelling the others.
 */
package com.dorvador.sdk.mediation.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

internal class AnalyticsRestManagerImpl(private val restAdapter: AnalyticsRestAdapter) : TrackingRestManager,
    CoroutineScope {

    private val scope = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Default

    // Serializes requests sent through the adapter
    private val mutex = Mutex()

    override fun recordTrackers(url: String) {
        launch {
            mutex.withLock {
                // Empty URLs are skipped, but they still take the lock.
                if (url.isNotEmpty()) restAdapter.recordTrackers(url)
            }
        }
    }

    override fun logEvent(vararg event: Event) {
        launch {
            mutex.withLock {
                restAdapter.logEvent(event.asList())
            }
        }
    }

    /**
     * Skips the mutex, so it can overlap with queued requests.
     */
    override suspend fun logEventSynchronously(events: List<Event>): LogResult {
        val response = restAdapter.logEvent(events)
        return response?.let {
            // A response of 500 yields LogFailure(500, message).
            if (it.isSuccessful) LogSuccess else LogFailure(
                code = it.code(),
                message = it.message()
            )
        } ?: LogFailure(202, "Failed to receive response")
    }
}
