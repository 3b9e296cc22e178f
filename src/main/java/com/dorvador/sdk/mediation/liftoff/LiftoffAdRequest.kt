/*
 * Builds the top-level request, which nests Imp, Device, User and App objects under their JSON
 * keys.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

/**
 * Even a bare instance holds one default Imp and has test set to 1.
 */
@Keep
data class LiftoffAdRequest(
    @c("id")
    var id: String? = "",

    @c("imp")
    val imp: List<Imp>? = listOf(Imp()),

    @c("device")
    val device: Device = Device(),

    @c("user")
    val user: User = User(),

    @c("app")
    val app: App = App(),

    @c("test")
    var test: Int = 1
)
