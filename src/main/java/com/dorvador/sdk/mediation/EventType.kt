/*
 * Lists the kinds of events the mediation code records: SDK initialization, ad requests,
 * responses, clicks, impressions, eCPM, cache outcomes and exceptions.
 */
package com.dorvador.sdk.mediation

import com.google.gson.annotations.SerializedName

/**
 * Gson writes and reads each constant under a string identical to its name, so renaming a constant
 * keeps its JSON value as long as its annotation stays.
 */
enum class EventType {
    @SerializedName("INIT_REQUEST")
    INIT_REQUEST,

    @SerializedName("INIT_RESPONSE")
    INIT_RESPONSE,

    @SerializedName("AD_REQUEST")
    AD_REQUEST,

    @SerializedName("AD_REQUEST_BACKFILL")
    AD_REQUEST_BACKFILL,

    @SerializedName("AD_OPPORTUNITY")
    AD_OPPORTUNITY,

    @SerializedName("AD_REQUEST_ADAPTER")
    AD_REQUEST_ADAPTER,

    @SerializedName("AD_RESPONSE")
    AD_RESPONSE,

    @SerializedName("AD_CLICKED")
    AD_CLICKED,

    @SerializedName("AD_IMPRESSION")
    AD_IMPRESSION,

    @SerializedName("AD_ECPM")
    AD_ECPM,

    @SerializedName("AD_CACHED")
    AD_CACHED,

    @SerializedName("AD_CACHE_HIT")
    AD_CACHE_HIT,

    @SerializedName("AD_CACHE_MISS")
    AD_CACHE_MISS,

    @SerializedName("EXCEPTION")
    EXCEPTION
}
