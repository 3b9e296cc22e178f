/*
 * Holds logging settings: on/off switch, event and ad-type filters, upload timing and batch size.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

@Keep
data class Logging(
    val isLogEnabled: Boolean,
    val enabledAdEventTypes: List<String>?,
    val enabledAdTypes: Map<String, List<String>>? = null,
    val uploadImmediately: Boolean = false,
    val batchSize: Int = 50
)
