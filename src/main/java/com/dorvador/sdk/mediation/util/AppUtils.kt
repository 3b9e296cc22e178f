package com.dorvador.sdk.mediation.util

import java.util.UUID

/**
 * Facts about this SDK build that its events carry.
 */
internal object AppUtils {
    private const val SDK_VERSION = "1.3.18"

    fun getAppInfo(): String = SDK_VERSION

    /** A new random id, for example for an OpenRTB bid request. */
    fun generateUUID(): String = UUID.randomUUID().toString()
}
