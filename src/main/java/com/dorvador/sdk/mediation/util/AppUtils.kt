package com.dorvador.sdk.mediation.util

/**
 * Facts about this SDK build that its events carry.
 */
internal object AppUtils {
    private const val SDK_VERSION = "1.3.18"

    fun getAppInfo(): String = SDK_VERSION
}
