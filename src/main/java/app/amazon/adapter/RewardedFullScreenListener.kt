/*
 * Forwards the GAM full-screen events of the rewarded interstitial to the adapter's
 * rewardCallback, which is read at each event, so a null callback drops it.
 */
package app.amazon.adapter

import com.google.android.gms.ads.FullScreenContentCallback

class RewardedFullScreenListener(private val adapter: AmazonRewardedAdapter) : FullScreenContentCallback() {
    override fun onAdImpression() {
        super.onAdImpression()
        adapter.rewardCallback?.onAdImpression()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        adapter.rewardCallback?.onAdClicked()
    }

    /**
     * Dismissal reports onVideoReady and then onVideoComplete, in that order.
     */
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        adapter.rewardCallback?.onVideoReady()
        adapter.rewardCallback?.onVideoComplete()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        adapter.rewardCallback?.onVideoStart()
    }
}
