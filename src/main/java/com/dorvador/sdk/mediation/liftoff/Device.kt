/*
 * Gives device fields for the request, and all three default to null.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

/**
 * Unlike ua and ifa, ext is a val, so it is fixed once the object is built.
 */
@Keep
data class Device(
    @c("ua")
    var ua: String? = null,
    @c("ifa")
    var ifa: String? = null,
    @c("ext")
    val ext: String? = null
)
