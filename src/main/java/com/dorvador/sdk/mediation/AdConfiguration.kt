/*
 * Data holder pairing an id and a Config with an SDK version string, kept through code shrinking
 * by @Keep.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

@Keep
public data class AdConfiguration(
    val id: String,
    val config: Config,
    val sdkVersion: String
)
