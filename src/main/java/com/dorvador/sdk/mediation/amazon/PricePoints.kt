/*
 * Pairs a slot size with its eCpm and pricePoints text; @Keep preserves field names.
 */
package com.dorvador.sdk.mediation.amazon

import androidx.annotation.Keep

@Keep
data class PricePoints(
    val slotSize: String,
    val eCpm: Double,
    val pricePoints: String,
)
