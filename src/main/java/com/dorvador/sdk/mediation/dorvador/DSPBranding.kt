/*
 * Gson-mapped holder for a partner's branding block: partner, text, image URL, position and
 * landing value, each optional and null when absent.
 */
package com.dorvador.sdk.mediation.dorvador

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DSPBranding(
    @SerializedName("partner") val partner: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("position") val position: String? = null,
    @SerializedName("landing") val landing: String? = null
)
