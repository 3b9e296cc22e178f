/*
 * Gson model holding an optional publisher id under the JSON key "id".
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class Publisher(
    @c("id")
    var id: String? = null
)
