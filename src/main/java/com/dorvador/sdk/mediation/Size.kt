/*
 * Immutable width and height pair with an optional id.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

/**
 * Kept from shrinking, and id defaults to null.
 */
@Keep
data class Size(val width: Int, val height: Int, val id: String? = null)
