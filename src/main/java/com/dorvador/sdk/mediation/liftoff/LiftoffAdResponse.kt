package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import pf.c

@Keep
data class LiftoffAdResponse(
    @c("id") val id: String,
    @c("seatbid") val seatbid: List<SeatBid>,
    @c("bidid") val bidid: String,
    @c("cur") val cur: String,
)
