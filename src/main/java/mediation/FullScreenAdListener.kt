/*
 * Extends the click and impression events with open, close and failure callbacks.
 */
package mediation

interface FullScreenAdListener : AdEventListener {
    fun onAdClosed()
    fun onAdOpened()
    fun onFailure(error: AdError2)
}
