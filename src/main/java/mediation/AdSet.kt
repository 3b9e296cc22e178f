/*
 * An Ad2 bundling nullable AdBase, GoogleNativeAd and BannerAd forms with one listener setter.
 */
package mediation

interface AdSet : Ad2 {
    val adBase: AdBase?

    val googleAd: GoogleNativeAd?

    fun setEventListener(listener: AdEventListener?)

    val contentAd: BannerAd?
}
