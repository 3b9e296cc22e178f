/*
 * Lists the ad SDKs, and Gson maps each serialized name below to its constant.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
enum class SDK {
    /**
     * c is SerializedName under an alias, and the JSON must contain the string, not the constant
     * name.
     */
    @c("admob")
    ADMOB,

    @c("meta")
    META,

    @c("gam")
    GAM,

    @c("amazon")
    AMAZON,

    @c("amazon_direct")
    AMAZON_DIRECT,

    @c("dorvador")
    DORVADOR,

    @c("liftoff")
    LIFTOFF,

    @c("headerBiddingAdapter")
    HEADER_BIDDING,

    @c("applovin")
    APPLOVIN,

    @c("ima")
    IMA
}
