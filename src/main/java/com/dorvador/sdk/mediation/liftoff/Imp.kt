/*
 * Describes one impression, which starts with an empty id, no tagid, and a default Banner and
 * Vungle ext.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class Imp(
    @c("id")
    var id: String? = "",
    @c("tagid")
    var tagid: String? = null,
    @c("banner")
    var banner: Banner = Banner(),
    @c("ext")
    var ext: Vungle = Vungle()
)
