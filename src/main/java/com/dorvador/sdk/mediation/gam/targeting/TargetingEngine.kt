/*
 * Builds a lazily computed map of targeting values from the configured enabled set names, filling
 * device fields from android.os.Build. The configuration is read once, on the first getParams or
 * setParam call, and the same mutable map is returned every time, so a setParam write is seen by
 * later getParams callers.
 */
package com.dorvador.sdk.mediation.gam.targeting

import android.content.Context
import android.os.Build
import mediation.AdConfigProvider

class TargetingEngine(
    private val context: Context,
    private val adConfigurationProvider: AdConfigProvider
) {
    private val configurationTargetingLazy = lazy { adConfigurationProvider.getAdConfiguration()?.config?.targeting }
    private val targetingParamsLazy = lazy {buildParams(getTargeting()?.enabledTargetingSets) }

    private fun getTargeting() = configurationTargetingLazy.value

    private fun buildParams(enabledTargetingSets: List<String>?): MutableMap<String, String?> {
        val resultMap = mutableMapOf<String, String?>()
        // A null list gives an empty map; unrecognised names and ACT are stored with null values.
        enabledTargetingSets?.forEach { key ->
            val result = when (key) {
                "NAME" -> Build.BRAND
                "VERSION" -> "1.3.18"
                "MODEL" -> Build.MODEL
                "MANUFACTURER" -> Build.MANUFACTURER
                "PRODUCT" -> Build.PRODUCT
                "DEVICE" -> Build.DEVICE
                "SDK" -> Build.VERSION.SDK_INT.toString()
                "ACT" -> null

                else -> null
            }
            resultMap[key] = result
        }

        return resultMap
    }

    fun getParams(): MutableMap<String, String?> = targetingParamsLazy.value

    fun setParam(key: String, value: String) {
        // ACT is written only if it was enabled; "SEQUENTIAL" stores "2", any unmapped mode stores
        // null.
        if (getParams().containsKey(key) && key == "ACT") {
            getParams()[key] = value.mapLoadingMode()
        }
    }

    private fun String.mapLoadingMode(): String? {
        return when (this) {
            "PARALLEL" -> "1"
            "SEQUENTIAL" -> "2"
            else -> null
        }
    }
}
