/*
 * Helpers for ad requests: converting dp to pixels, merging targeting parameters, choosing banner
 * sizes and parsing numeric ranges. getAdSizes dispatches on the configuration's adaptive type to
 * one of three private size builders. Each of these falls back to the standard banner when its
 * inputs are missing or not positive.
 */
package mediation

import android.content.Context
import android.util.TypedValue
import com.google.android.gms.ads.AdSize

/**
 * Scales by the screen density and truncates, so 10 dp at density 2.75 gives 27.5 and returns 27.
 */
fun Context.dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    ).toInt()
}

/**
 * Later puts override earlier ones: null-valued params are dropped, custom targeting replaces a
 * param with the same name, and publisher_provided_id is written last.
 */
fun MediationAdConfiguration.buildRequestParams(params: Map<String, String?>?): Map<String, Any> {
    return buildMap {
        params?.forEach { (key, value) ->
            if (value != null) put(key, value)
        }
        customTargetingValues?.forEach { (key, value) ->
            put(key, value)
        }
        publisherProvidedId?.let { put("publisher_provided_id", it) }
    }
}

private fun getAnchoredSizes(adWidth: Int?, configuration: MediationAdConfiguration): Array<AdSize> {
    return if (adWidth != null && adWidth > 0) {
        arrayOf<AdSize>(
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(configuration.context, adWidth))
    } else {
        arrayOf<AdSize>(AdSize.BANNER)
    }
}

fun getAdSizes(adWidth: Int?, maxAdHeight: Int?, configuration: MediationAdConfiguration): Array<AdSize> {
    // An unknown or null adaptive type yields an empty array, which sends control to the fallback
    // below.
    val adSize = when (configuration.adaptiveType) {
        "Anchored" -> getAnchoredSizes(adWidth, configuration)
        "Inline" -> inlineSizes(adWidth, maxAdHeight)
        "CurrentOrientationInline" -> currentOrientationInlineSizes(adWidth, configuration)
        else -> arrayOf<AdSize>()
    }
    // Without an adaptive size, use the configured sizes or a 320x50 banner
    return adSize.ifEmpty {
        configuration.adSize?.let { legacySizes ->
            legacySizes.map { AdSize(it.width, it.height) }.toTypedArray<AdSize>()
        } ?: arrayOf<AdSize>(AdSize(320, 50))
    }
}

private fun currentOrientationInlineSizes(adWidth: Int?, configuration: MediationAdConfiguration): Array<AdSize> {
    return if (adWidth != null && adWidth > 0) {
        arrayOf<AdSize>(
            AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(configuration.context, adWidth))
    } else {
        arrayOf<AdSize>(AdSize.BANNER)
    }
}

private fun inlineSizes(adWidth: Int?, maxAdHeight: Int?): Array<AdSize> {
    // Both dimensions must be positive, e.g. width 320 with height 0 gives BANNER.
    return if (adWidth != null && maxAdHeight != null && adWidth > 0 && maxAdHeight > 0) {
        arrayOf<AdSize>(
            AdSize.getInlineAdaptiveBannerAdSize(adWidth, maxAdHeight))
    } else {
        arrayOf<AdSize>(AdSize.BANNER)
    }
}

// Parses a "min-max" string into a range, or null if it is not a valid range
fun parseSizeRange(range: String?): ClosedFloatingPointRange<Double>? {
    // For "1.5-3" the pieces become 1.5 and 3.0, giving 1.5..3.0; "3-1" fails the order check and
    // "a-b" keeps fewer than two numbers, so both give null.
    return try {
        range?.takeIf { it.isNotBlank() }?.split("-")
            ?.mapNotNull { it.trim().toDoubleOrNull() }
            ?.takeIf { it.size == 2 && it[0] <= it[1] }
            ?.let { it[0]..it[1] }
    } catch (e: Exception) {
        null
    }
}
