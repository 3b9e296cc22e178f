/*
 * Gson model of one ad in a reply: ecpm, ttl and the required adType, plus optional creative text,
 * images, HTML, size, DSP branding and tracking. AdRestManagerImpl copies it only to swap in
 * decoded tracking URLs.
 */
package com.dorvador.sdk.mediation.dorvador

import androidx.annotation.Keep
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.Size
import com.google.gson.annotations.SerializedName as c

@Keep
data class Ad(
    @c("ecpm") val ecpm: Double?,
    @c("ttl") val ttl: Int?,
    @c("ad_type") val adType: AdType,
    @c("dest_url") val destUrl: String? = null,
    @c("logo") val logo: String? = null,
    @c("main_image") val mainImage: String? = null,
    @c("title") val title: String? = null,
    @c("body") val body: String? = null,
    @c("cta") val cta: String? = null,
    @c("html") val html: String? = null,
    @c("size") val size: Size? = null,
    @c("dsp_branding") val dspBranding: DSPBranding? = null,
    @c("tracking") val tracking: Tracking? = null
)
