/*
 * Pairs an ad type and priority with its SDK adapters and optional header-bidding adapters.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

@Keep
data class RequestConfiguration(
    val adType: AdType?,
    val priority: Double,
    var sdkAdapters: List<SdkAdapter>,
    val headerBiddingAdapters: List<SdkAdapter>? = null
)
