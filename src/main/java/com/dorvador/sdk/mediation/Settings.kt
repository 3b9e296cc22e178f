/*
 * Immutable value that pairs a key with an integration version.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

/**
 * integrationVersion defaults to empty but also accepts null.
 */
@Keep
data class Settings(val key: String, val integrationVersion: String? = "")
