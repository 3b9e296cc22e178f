package com.dorvador.sdk.mediation.analytics

/**
 * Receives every SDK event; AnalyticsEngine decides from the logging config what is uploaded.
 */
interface EventLogger {
    fun logEvent(event: Event)
}
