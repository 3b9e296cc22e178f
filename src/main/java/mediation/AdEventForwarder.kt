/*
 * Relays interstitial events to an AdListener2; for impressions and clicks it also runs the
 * matching extra callback, after the listener has been told.
 */
package mediation

class AdEventForwarder(
    private val listener: AdListener2,
    private val onAdClicked: () -> Unit,
    private val onAdImpression: () -> Unit
) : InterstitialEventListener {

    override fun onAdImpression() {
        listener.onAdImpression()
        onAdImpression.invoke()
    }

    override fun onAdOpened() {
        listener.onAdOpened()
    }

    override fun onAdClosed() {
        listener.onAdClosed()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
        onAdClicked.invoke()
    }
}
