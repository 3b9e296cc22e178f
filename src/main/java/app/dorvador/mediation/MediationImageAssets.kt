/*
 * Holds a native ad's optional icon and main image, both null by default.
 */
package app.dorvador.mediation

import com.dorvador.sdk.mediation.customevent.DorvaDorNativeAdImage

data class MediationImageAssets(
    val icon: DorvaDorNativeAdImage? = null, val image: DorvaDorNativeAdImage? = null
)
