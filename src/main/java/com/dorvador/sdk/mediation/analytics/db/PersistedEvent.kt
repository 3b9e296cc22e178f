package com.dorvador.sdk.mediation.analytics.db

import androidx.annotation.Keep
import com.dorvador.sdk.mediation.analytics.Event

/**
 * Pairs an Event with its own id and timestamp; id is 0 unless given.
 */
@Keep
data class PersistedEvent(val id: Long = 0L,
                      val log: Event,
                      val timestamp: Long)
