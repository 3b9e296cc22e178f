package com.dorvador.sdk.mediation.analytics

/**
 * Sends events and tracker pings; logEvent queues the send, logEventSynchronously waits for it.
 */
internal interface TrackingRestManager {
    fun recordTrackers(url: String)

    fun logEvent(vararg event: Event)

    suspend fun logEventSynchronously(events: List<Event>): LogResult
}
