package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import pf.c

/**
 * The only field is optional; a default instance holds a null token.
 */
@Keep
data class BidToken(
    @c("bid_token")
    var bidtoken: String? = null
)
