/*
 * Loads a single Amazon banner bid, places the resulting view inside a FrameLayout, and hands that
 * wrapper to the mediation layer. loadBanner sends the request. On success it records the matched
 * bid price, builds a DTBAdView that reports back to this object as its banner listener, and
 * reports success to the callback before the view has rendered. The listener returned by the
 * callback, or one set later through AmazonBannerInstance, receives the impression and click
 * events that the view forwards here.
 */
package ads.amazon

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.SDKUtilities
import admob.adapter.AdErrorReporter
import app.amazon.adapter.matchEcpm
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdSet
import mediation.BannerAd
import mediation.GoogleNativeAd
import mediation.MediationAdConfiguration
import mediation.MediationAdSize
import mediation.dpToPx

internal class AmazonBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<mediation.AdSet, AdEventListener>
) : AdSet, DTBAdBannerListener {
    /**
     * Null until a bid succeeds; it is set from the bid response and returned by getEcpm.
     */
    var bidPrice: Double? = null
        private set
    override fun getEcpm(): Double? = bidPrice
    override val ttl: Long
        get() = configuration.ttl
    override val sdk = SDK.AMAZON_DIRECT

    private var bannerView: AdBase? = null
    private var bannerOptions: GoogleNativeAd? = null
    override val adType = AdType.UNIFIED
    override var contentAd: BannerAd? = null
    override val adBase: AdBase?
        get() = bannerView
    override val googleAd: GoogleNativeAd?
        get() = bannerOptions
    private var amazonView: DTBAdView? = null
    private var container: FrameLayout? = null
    var listener: AdEventListener? = null
        private set

    override fun setEventListener(listener: AdEventListener?) {
        this.listener = listener
    }


    fun loadBanner() {
        // Falls back to a 320x50 banner when no size is configured
        val adSize = configuration.adSize?.firstOrNull() ?: MediationAdSize(320, 50, configuration.adUnitId)
        // Only one size is requested. With 300x250 and 728x90 configured, only 300x250 is used,
        // and an empty list falls back to 320x50 just as null does.
        val bannerSize = DTBAdSize(adSize.width, adSize.height, configuration.adUnitId)
        val adRequest = DTBAdRequest()
        adRequest.setSizes(bannerSize)
        adRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(error: AdError) {
                callback.onFailure(AdError2(306, error.message))
            }

            override fun onSuccess(response: DTBAdResponse) {
                bidPrice = configuration.matchEcpm(response)
                amazonView = DTBAdView(configuration.context, this@AmazonBannerAd)
                val ctx = configuration.context
                // Sizes are in dp and are converted to pixels for this context, so the view keeps
                // the requested creative size at any screen density; the view is centered in its
                // container.
                val layoutParams = FrameLayout.LayoutParams(
                    ctx.dpToPx(adSize.width),
                    ctx.dpToPx(adSize.height),
                    Gravity.CENTER
                )
                container = FrameLayout(ctx)
                amazonView?.layoutParams = layoutParams
                container?.addView(amazonView)
                amazonView?.fetchAd(SDKUtilities.getBidInfo(response))
                // Success is reported here, right after fetchAd starts, rather than in onAdLoaded.
                // A later render failure therefore arrives through onAdFailed after the callback
                // has already seen success.
                contentAd = AmazonBannerInstance(configuration, container)
                setEventListener(callback.onSuccess(this@AmazonBannerAd) as AdEventListener?)
            }
        })
    }


    override fun onAdLoaded(p0: View?) = Unit

    override fun onAdFailed(p0: View?) {
        AdErrorReporter.report(306, "Ad Failed to render", callback)
    }


    override fun onAdOpen(p0: View?) = Unit


    override fun onImpressionFired(p0: View?) {
        listener?.onAdImpression()
    }

    override fun onAdClosed(p0: View?) = Unit

    override fun onAdClicked(p0: View?) {
        listener?.onAdClicked()
    }

    override fun onAdLeftApplication(p0: View?) = Unit

    /**
     * Wrapper exposed as contentAd. Its view is the container holding the DTBAdView, and any
     * listener given to it is stored on the outer object, where the impression and click handlers
     * read it.
     */
    internal inner class AmazonBannerInstance(private val configuration: MediationAdConfiguration, private val container: FrameLayout?) : BannerAd {
        override fun getView(): View? = container
        override val ttl: Long = configuration.ttl
        override val adType: AdType = AdType.UNIFIED
        override val sdk: SDK = SDK.AMAZON_DIRECT
        /**
         * Uses configuration.eCPM, not the bid price matched in the outer object, so the two
         * values may differ.
         */
        override fun getEcpm(): Double? = configuration.eCPM

        override fun setAdListener2(listener: AdEventListener?) {
            setEventListener(listener)
        }

        /**
         * Detaches the DTBAdView from the container; the outer object keeps its references to
         * both.
         */
        override fun destroy() {
            container?.removeAllViews()
        }

    }
}
