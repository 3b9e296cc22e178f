/*
 * Wraps a list of PricePoints; @Keep stops minification renaming its fields.
 */
package com.dorvador.sdk.mediation.amazon

import androidx.annotation.Keep

@Keep
data class PriceConfig (
    val config:List<PricePoints>
)
