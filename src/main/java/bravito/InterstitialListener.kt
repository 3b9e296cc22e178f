/*
 * Callbacks that InterstitialAdView fires on link taps and on each window attach.
 */
package bravito

interface InterstitialListener {
    fun onAdClicked()
    fun onAdImpression()
}
