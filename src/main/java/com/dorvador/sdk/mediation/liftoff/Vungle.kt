package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import pf.c

/**
 * The field defaults to a new BidToken, so it is never null after construction.
 */
@Keep
data class Vungle(
    @c("vungle")
    var vungle: BidToken = BidToken()
)
