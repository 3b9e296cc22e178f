package com.dorvador.sdk.mediation

import java.util.UUID

/**
 * A new random id for each ad request, so its events can be joined.
 */
internal object RequestIdGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}
