/*
 * Loads a Google rewarded ad through Ad Manager and reports its full-screen lifecycle to the
 * mediation layer. load() sends the built request with an anonymous load callback. On success,
 * this object becomes the ad's FullScreenContentCallback and keeps the callback's returned
 * listener if it is a VideoAdCallback. A failed load is reported as error 201. Show events map to
 * video start, impression and click, and at impression a paid-event listener is attached so that
 * revenue values get logged.
 */
package app.ads2

import com.dorvador.sdk.mediation.util.sdkLogger
import admob.adapter.AdErrorReporter
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdLogger
import mediation.MediationAdConfiguration
import mediation.BannerAd2
import mediation.VideoAdCallback

class GamRewardedAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd2, AdEventListener>
) : FullScreenContentCallback(),
    BannerAd2 {
    /**
     * Null until a load succeeds, and reset to null when a load fails.
     */
    private var rewardedAd: RewardedAd? = null
    var listener: VideoAdCallback? = null
    private var ecpm: Double? = configuration.eCPM

    override val ttl: Long get() = configuration.ttl

    override val sdk: SDK get() = SDK.GAM

    override val adType: AdType get() = AdType.REWARDED

    override fun getEcpm(): Double? = ecpm

    fun load() {
        val request = AdManagerRequests.buildRequest(configuration, configuration.adTargeting)
        RewardedAd.load(
            configuration.context,
            configuration.adUnitId,
            request,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(p0: RewardedAd) {
                    rewardedAd = p0
                    // This object receives the ad's full-screen events and relays them to
                    // listener.
                    rewardedAd?.fullScreenContentCallback = this@GamRewardedAd
                    listener = callback.onSuccess(this@GamRewardedAd) as? VideoAdCallback
                }


                override fun onAdFailedToLoad(p0: LoadAdError) {
                    rewardedAd = null
                    AdErrorReporter.report(201, "Failed to load ad", callback)
                }

            })
    }

    override fun onAdClicked() {

        listener?.onAdClicked()
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        listener?.onVideoReady()
        listener?.onVideoComplete()
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        // Show failures go to the load callback as error 202, and the SDK's AdError details are
        // not passed on.
        AdErrorReporter.report(202, "Failed to show ad", callback)
        super.onAdFailedToShowFullScreenContent(p0)
    }

    override fun onAdImpression() {
        // The paid-event listener is attached only in the impression callback, so revenue reaches
        // reportEcpm only after that point.
        rewardedAd?.onPaidEventListener = OnPaidEventListener { p0 -> reportEcpm(p0) }
        listener?.onAdImpression()
        super.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        listener?.onVideoStart()
    }

    private fun reportEcpm(p0: AdValue) {
        // Revenue is in micros. For example, valueMicros 1500000 is logged as the string
        // "1500000", with the currency code and precision type beside it.
        val extras = buildMap {
            put("valueMicros", p0.valueMicros.toString())
            put("currencyCode", p0.currencyCode)
            put("precision", p0.precisionType.toString())
        }
        sdkLogger("ad impression ecpm", extras.toString())
        AdLogger.log(
            configuration.reqId,
            EventType.AD_ECPM,
            adType,
            configuration.placement.id,
            configuration.adUnitId,
            sdk,
            configuration = configuration,
            extraParams = extras
        )
    }
}
