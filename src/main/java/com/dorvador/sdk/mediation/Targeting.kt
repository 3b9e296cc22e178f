/*
 * Immutable holder for a nullable list of enabled targeting sets.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

/**
 * Kept from shrinking, and the list has no default.
 */
@Keep
data class Targeting(val enabledTargetingSets: List<String>?)
