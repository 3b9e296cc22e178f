/*
 * Holds one mediation adapter's settings as an immutable value that can nest further adapters
 * through sdkAdapters, with defaults for optional fields such as ttl, which is 59.
 */
package com.dorvador.sdk.mediation

import androidx.annotation.Keep


/**
 * Keep stops code shrinking from removing or renaming this class and its fields, and being a data
 * class gives it value equality, copy and componentN functions.
 */
@Keep
data class SdkAdapter(val name: SDK,
                         val adUnitId: String,
                         val nativeCustomFormatId: List<String>? = null,
                         val priority: Double,
                         val type: String?,
                         val sizes: List<Size>? = null,
                         val ttl: Long = 59,
                         val mmpartner: String? = null,
                         val adaptive: String? = null,
                         val descriptionUrl: String,
                         val adSlot: String,
                         val minAdDuration: Int,
                         val maxAdDuration: Int,
                         val sdkAdapters: List<SdkAdapter>? = null,
                         val eCPM: Double? = null)
