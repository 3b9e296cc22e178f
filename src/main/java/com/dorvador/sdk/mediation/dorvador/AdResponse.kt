/*
 * Gson model of an ad request reply: a success flag, the returned ads and an optional error.
 */
package com.dorvador.sdk.mediation.dorvador

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class AdResponse(
    @c("success") val success: Boolean = false,
    @c("ads") val ads: List<Ad> = emptyList(),
    @c("error") val error: Error? = null
)
