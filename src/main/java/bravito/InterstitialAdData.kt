/*
 * Holds an interstitial's HTML, which InterstitialAdView shows at full size.
 */
package bravito

data class InterstitialAdData(val htmlContent: String) {
    override fun toString(): String {
        return "InterstitialAd(htmlContent=$htmlContent)"
    }
}
