/*
 * Holds the parsed bid response, with Gson binding each property to its JSON key.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class LiftoffAdResponse(
    @c("id") val id: String,
    @c("seatbid") val seatbid: List<SeatBid>,
    @c("bidid") val bidid: String,
    @c("cur") val cur: String,
)
