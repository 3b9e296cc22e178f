/*
 * Callbacks that BannerAdView fires on link taps and on each window attach.
 */
package bravito

interface BannerListener {
    fun onAdClicked()
    fun onAdImpression()
}
