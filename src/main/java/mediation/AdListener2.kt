package mediation

/**
 * Show events of a full-screen ad, as AdEventForwarder forwards them.
 */
abstract class AdListener2() {
    abstract fun onAdClicked()
    abstract fun onAdImpression()
    abstract fun onAdOpened()
    abstract fun onAdClosed()
}
