/*
 * Gson-mapped error payload declaring a message string and numeric code.
 */
package com.dorvador.sdk.mediation.dorvador

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Error(
    @SerializedName("message") val message: String,
    @SerializedName("code") val code: Int
)
