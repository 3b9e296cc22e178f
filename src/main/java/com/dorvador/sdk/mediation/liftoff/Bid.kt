/*
 * Maps one bid's JSON keys to fields: id, impid and price are non-null Kotlin types, and adm is
 * optional.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class Bid(
    @c("id")
    val id: String,
    @c("impid")
    val impid: String,
    @c("price")
    val price: Double,
    @c("adm")
    val adm: String? = null
) {
    /**
     * Folds each field into the result with a multiplier of 31, in declaration order, and a null
     * adm adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + impid.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + (adm?.hashCode() ?: 0)
        return result
    }
}
