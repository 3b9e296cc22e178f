/*
 * Carries a single token string, stored under the JSON key bid_token.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class BidToken(
    @c("bid_token")
    var bidtoken: String? = null
)
