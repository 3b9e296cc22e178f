/*
 * Adds video ready, start and completion notifications to AdEventListener.
 */
package mediation

interface VideoAdCallback  : AdEventListener{
    fun onVideoReady()

    fun onVideoStart()

    fun onVideoComplete()
}
