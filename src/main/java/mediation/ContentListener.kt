package mediation

/**
 * Playback events of an IMA video ad, as ImaVideoAd forwards them from IMA's ad events.
 */
interface ContentListener : AdEventListener {
    fun onAllAdsCompleted()
    fun onContentPauseRequested()
    fun onContentResumeRequested()
    fun onAdCompleted()
    fun onAdPaused()
    fun onSkippableStateChanged()
    fun onAdSkipped()
    fun onAdStarted()
}
