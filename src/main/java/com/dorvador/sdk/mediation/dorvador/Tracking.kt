/*
 * Gson-mapped click and impression URL lists; impressions come from the "imp" key, and either list
 * may be null.
 */
package com.dorvador.sdk.mediation.dorvador

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Tracking(
    @SerializedName("click") val click: List<String>? = null,
    @SerializedName("imp") val impression: List<String>? = null
)
