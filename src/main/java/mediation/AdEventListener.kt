/*
 * Declares the two callbacks for ad clicks and ad impressions.
 */
package mediation

interface AdEventListener {
    fun onAdClicked()
    fun onAdImpression()
}
