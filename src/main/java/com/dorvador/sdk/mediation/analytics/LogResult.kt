package com.dorvador.sdk.mediation.analytics

/**
 * Outcome of one synchronous upload of events.
 */
internal sealed class LogResult

internal object LogSuccess : LogResult()

internal data class LogFailure(val code: Int, val message: String) : LogResult()
