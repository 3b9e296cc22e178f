/*
 * Loads an Ad Manager banner view and exposes it as a mediation BannerAd. loadBanner builds the
 * view with the sizes from getAdSizes and registers this object as its ad listener. onAdLoaded
 * hands this adapter to callback.onSuccess and keeps the AdEventListener it returns, while load
 * failures go to callback.onFailure. Clicks and impressions are relayed to that listener, and
 * getView returns the view only once loadBanner has run.
 */
package admob.adapter

import android.view.View

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

import mediation.getAdSizes
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd
import mediation.MediationAdConfiguration

class BannerAdapter(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd, AdEventListener>
) : AdListener(), BannerAd {


    private var bannerView: AdManagerAdView? = null

    /**
     * Stays null until onAdLoaded stores the listener from onSuccess, so clicks or impressions
     * reported earlier are dropped.
     */
    var bannerCallback: AdEventListener? = null
        private set


    override val sdk: SDK
        get() = SDK.ADMOB

    override val adType: AdType
        get() = AdType.BANNER

    override fun getView(): View? = bannerView

    override fun getEcpm(): Double? = configuration.eCPM
    override val ttl: Long
        get() = configuration.ttl

    /**
     * Releases the view's resources, but bannerView keeps its reference, so getView still returns
     * the destroyed view.
     */
    override fun destroy() {
        bannerView?.destroy()
    }

    override fun setAdListener2(listener: AdEventListener?) {
        this.bannerCallback = listener
    }


    fun loadBanner() {
        val adLoaderBuilder = AdLoader
            .Builder(configuration.context, configuration.adUnitId)

        val sizes =
            getAdSizes(
                configuration.adaptiveAdWidth,
                configuration.adaptiveAdHeight,
                configuration
            )
        val adView = AdManagerAdView(configuration.context).apply {
            adUnitId = configuration.adUnitId
            // The spread operator passes every size from getAdSizes, which lets the view serve any
            // of them.
            setAdSizes(*sizes)
            adListener = this@BannerAdapter
        }
        bannerView = adView
        adLoaderBuilder.withAdListener(this)
        // The outcome of this request arrives through this object's AdListener overrides below.
        bannerView?.loadAd(AdManagerAdRequest.Builder().build())
    }

    override fun onAdClicked() {
        super.onAdClicked()
        bannerCallback?.onAdClicked()
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        callback.onFailure(AdError2(p0.code, p0.message))
    }

    override fun onAdImpression() {
        super.onAdImpression()
        bannerCallback?.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        this.setAdListener2(callback.onSuccess(this))
    }

}
