/*
 * Lists banner sizes, by default one Format of 300 by 250.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class Banner(
    @c("format")
    var format: List<Format> = listOf(Format())
)
