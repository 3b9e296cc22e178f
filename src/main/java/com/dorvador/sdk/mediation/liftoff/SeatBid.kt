/*
 * Gson model of one seat's bids; LiftoffUnifiedAoiAd reads only the first bid.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class SeatBid(
    @c("bid")
    val bid: List<Bid>,
    @c("seat")
    val seat: String
)
