/*
 * Relays each click and impression first to the wrapped AdListener3, then to the matching
 * callback.
 */
package mediation

class AdEventForwarder2(
    private val listener: AdListener3,
    private val onClickCallback: () -> Unit,
    private val onImpressionCallback: () -> Unit
) : AdEventListener {
    override fun onAdClicked() {
        listener.onAdClicked()
        onClickCallback()
    }

    override fun onAdImpression() {
        listener.onAdImpression()
        onImpressionCallback()
    }
}
