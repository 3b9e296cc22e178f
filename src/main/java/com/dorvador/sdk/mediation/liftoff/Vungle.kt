/*
 * Gson model wrapping a BidToken under the JSON key "vungle", defaulting to a new BidToken.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class Vungle(
    @c("vungle")
    var vungle: BidToken = BidToken()
)
