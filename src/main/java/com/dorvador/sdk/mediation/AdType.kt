/*
 * Lists the ad formats the mediation layer knows. Each constant carries a string value, and its
 * Gson serialized name is the one JSON uses for it.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
enum class AdType(val value: String) {
    @c("native")
    NATIVE("native"),

    @c("banner")
    BANNER("banner"),

    @c("bannerVideo")
    BANNER_VIDEO("bannerVideo"),

    @c("interstitial")
    INTERSTITIAL("interstitial"),

    @c("rewarded")
    REWARDED("rewarded"),

    /**
     * The JSON name "rewarded_inter" differs from the value "rewarded_interstitial", so the two
     * strings cannot be used interchangeably.
     */
    @c("rewarded_inter")
    REWARDED_INTERSTITIAL("rewarded_interstitial"),

    @c("appopen")
    APP_OPEN("appopen"),

    @c("unifiedAoi")
    UNIFIED_AOI("unifiedAoi"),

    @c("unified")
    UNIFIED("unified"),

    @c("nativeCustom")
    NATIVE_CUSTOM("nativeCustom"),

    @c("video")
    VIDEO("video")
}
