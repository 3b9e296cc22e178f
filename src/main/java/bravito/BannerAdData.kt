/*
 * Holds a banner's HTML markup and its size, which BannerAdView reads as dp.
 */
package bravito

data class BannerAdData(
    val htmlContent: String,
    val width: Int,
    val height: Int
) {
    override fun toString(): String {
        return "BannerAd(htmlContent=$htmlContent, width=$width, height=$height)"
    }
}
