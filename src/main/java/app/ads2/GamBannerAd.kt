/*
 * Wraps a Google Ad Manager banner view as the mediation layer's BannerAd. load() builds an
 * AdManagerAdView sized from the configuration's adaptive width and height, registers this object
 * as its AdListener and requests the ad. On a successful load this object is handed to the load
 * callback, and the AdEventListener it returns then receives click and impression events. A failed
 * load is forwarded as an AdError2 with the SDK's code and message.
 */
package app.ads2

import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import mediation.AdEventListener
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.BannerAd
import mediation.MediationAdConfiguration
import mediation.getAdSizes

class GamBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd, AdEventListener>
) : AdListener(), BannerAd {
    private var adView: AdManagerAdView? = null
    /**
     * Stays null until onAdLoaded stores the listener returned by callback.onSuccess, so clicks or
     * impressions before that are dropped.
     */
    var listener: AdEventListener? = null
        private set

    override fun setAdListener2(listener: AdEventListener?) {
        this.listener = listener
    }

    override val ttl: Long get() = configuration.ttl

    override fun destroy() {
        // adView is null before load(), and destroy then does nothing.
        adView?.destroy()
    }

    override val sdk: SDK get() = SDK.GAM

    override val adType: AdType get() = AdType.BANNER

    override fun getView(): View? = adView

    override fun getEcpm(): Double? = configuration.eCPM

    fun load() {
        val builder = AdLoader.Builder(configuration.context, configuration.adUnitId)

        val adSizes =
            getAdSizes(configuration.adaptiveAdWidth, configuration.adaptiveAdHeight, configuration)
        val view = AdManagerAdView(configuration.context)
        view.adUnitId = configuration.adUnitId
        view.setAdSizes(*adSizes)
        // Set before loadAd so that the load result and later events reach this object.
        view.adListener = this
        adView = view
        builder.withAdListener(this)
        AdManagerRequests.buildRequest(configuration, configuration.adTargeting).let {
            adView?.loadAd(it)
        }
    }

    override fun onAdClicked() {
        super.onAdClicked()
        listener?.onAdClicked()
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        callback.onFailure(AdError2(p0.code, p0.message))
    }

    override fun onAdImpression() {
        super.onAdImpression()
        listener?.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        setAdListener2(callback.onSuccess(this))
    }
}
