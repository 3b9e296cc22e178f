/*
 * Forwards Google's full-screen events for the owner's loaded interstitial to its adListener:
 * shown as opened, dismissed as closed, impressions and clicks as themselves. The listener is read
 * at each event, so a null listener drops it.
 */
package app.amazon.adapter

import com.google.android.gms.ads.FullScreenContentCallback

internal class AmazonFullScreenCallback(private val owner: AmazonInterstitialAd) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        owner.adListener?.onAdOpened()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        owner.adListener?.onAdClosed()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        owner.adListener?.onAdImpression()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        owner.adListener?.onAdClicked()
    }


}
