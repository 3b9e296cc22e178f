/*
 * Builds an AmazonRewardedAdapter from a MediationAdConfiguration for the rewarded placement. It
 * is given a load callback that fails the test if a load succeeds, and a rewardCallback that
 * records each VideoAdCallback call. The test then calls RewardedFullScreenListener's dismiss
 * callback directly. It expects only "ready" and then "complete", in that order.
 */
package app.amazon.adapter

import com.dorvador.sdk.mediation.Placement
import com.dorvador.sdk.mediation.SDK
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd2
import mediation.MediationAdConfiguration
import mediation.VideoAdCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Amazon's rewarded ad: a GAM interstitial carrying the Amazon bid, its show-time events sent to the host's video callback. */
@RunWith(RobolectricTestRunner::class)
class AmazonRewardedAdapterTest {

    @Test
    fun dismissingTheAdCompletesItsVideo() {
        val events = mutableListOf<String>()
        val adapter = AmazonRewardedAdapter(
            MediationAdConfiguration("req", Placement("rewarded", emptyList()), SDK.AMAZON, RuntimeEnvironment.getApplication(), "/6499/example/rewarded"),
            object : AdLoadCallback<BannerAd2, AdEventListener> {
                // No load runs in this test, so onSuccess is never expected; the throw makes any
                // such call fail it.
                override fun onSuccess(ad: BannerAd2): AdEventListener = throw AssertionError("not loaded here")
                override fun onFailure(error: AdError2) = Unit
            })
        // Each VideoAdCallback method adds its own name, so the list shows which calls came and in
        // what order.
        adapter.rewardCallback = object : VideoAdCallback {
            override fun onVideoReady() { events += "ready" }
            override fun onVideoStart() { events += "start" }
            override fun onVideoComplete() { events += "complete" }
            override fun onAdClicked() { events += "click" }
            override fun onAdImpression() { events += "impression" }
        }

        // Nothing else is called on the adapter, so every recorded event comes from this one
        // dismissal.
        RewardedFullScreenListener(adapter).onAdDismissedFullScreenContent() // as GAM calls it when the user closes the ad

        // The dismissal reports ready, then complete, with no start, click or impression.
        assertEquals(listOf("ready", "complete"), events)
    }
}
