/*
 * Data holder describing one partner: its SDK name, enabled flag, minimum version and Settings.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep

@Keep
public data class AdPartner(
    val name: SDK,
    val isEnabled: Boolean,
    val minSdkVersion: String,
    val settings: Settings
)
