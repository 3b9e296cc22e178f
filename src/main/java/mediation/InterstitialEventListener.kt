/*
 * Adds open and close callbacks to the click and impression events.
 */
package mediation

interface InterstitialEventListener : AdEventListener {
    fun onAdClosed()
    fun onAdOpened()
}
