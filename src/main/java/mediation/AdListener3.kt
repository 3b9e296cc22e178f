/*
 * An abstract base whose subclasses must handle clicks and impressions.
 */
package mediation

abstract class AdListener3() {
    abstract fun onAdClicked()
    abstract fun onAdImpression()
}
