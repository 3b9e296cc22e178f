/*
 * Holds the app id, bundle and a Publisher, each written to JSON under the key given by its
 * annotation.
 */
package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

/**
 * Keep stops code shrinking from removing or renaming these fields.
 */
@Keep
data class App(
    @c("id")
    var id: String? = null,
    @c("bundle")
    var bundle: String? = null,
    @c("publisher")
    var publisher: Publisher = Publisher()
)
