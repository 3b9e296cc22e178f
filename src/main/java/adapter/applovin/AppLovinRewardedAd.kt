package adapter.applovin

import android.app.Activity
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd2
import mediation.MediationAdConfiguration
import mediation.VideoAdCallback

/**
 * Rewarded wrapper that is also the listener of its MaxRewardedAd.
 */
internal class AppLovinRewardedAd(
    private val adConfiguration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd2, AdEventListener>
) : BannerAd2, MaxRewardedAdListener {

    private var rewardedAd: MaxRewardedAd? = null
    private var rewardCallback: VideoAdCallback? = null

    /**
     * Returns the timeout taken from the ad configuration.
     *
     * @return the timeout in milliseconds.
     */
    override val ttl: Long get() {
        return adConfiguration.ttl
    }

    override val sdk: SDK get() {
        return SDK.APPLOVIN
    }

    override val adType: AdType get() {
        return AdType.REWARDED
    }

    /**
     * Retrieve the price or the ad or the bid price info
     *
     * @return CPM of the rewarded ad
     */
    override fun getEcpm(): Double? {
        return super.getEcpm()
    }

    fun loadAd() {
        // configuration.context must be an Activity or the cast throws. The listener set here
        // replaces any listener on the returned instance.
        rewardedAd = MaxRewardedAd.getInstance(
            adConfiguration.adUnitId,
            adConfiguration.context as Activity
        ).also { ad ->
            ad?.setListener(this)
        }
        rewardedAd?.loadAd()
    }

    // MaxRewardedAdListener: video events go to the listener returned by onSuccess, when it is a
    // VideoAdCallback, as in the AdMob rewarded adapter.
    override fun onAdLoaded(ad: MaxAd) {
        rewardCallback = callback.onSuccess(this) as? VideoAdCallback
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        callback.onFailure(AdError2(error.code, error.message))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        rewardCallback?.onVideoStart()
        rewardCallback?.onAdImpression()
    }

    override fun onAdClicked(ad: MaxAd) {
        rewardCallback?.onAdClicked()
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        rewardCallback?.onVideoComplete()
    }

    override fun onAdHidden(ad: MaxAd) = Unit

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
}
