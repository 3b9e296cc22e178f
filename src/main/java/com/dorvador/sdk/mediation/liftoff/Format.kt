/*
 * One width and height pair, 300 by 250 unless it is set otherwise.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class Format(
    @c("w")
    var width: Int? = 300,
    @c("h")
    var height: Int? = 250
)
