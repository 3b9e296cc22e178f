/*
 * Maps request strategies to the short codes the experiment stores; fromValue returns null for
 * unknown codes.
 */
package com.dorvador.sdk.mediation.experiments

import androidx.annotation.Keep

@Keep
enum class AdRequestStrategy(val value: String) {
    PARALLEL("P"),
    SEQUENTIAL("S");

    companion object {
        fun fromValue(value: String?): AdRequestStrategy? =
            entries.find { it.value == value }
    }
}
