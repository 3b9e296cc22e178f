package adapter.applovin

import android.view.View
import android.widget.FrameLayout
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd
import mediation.MediationAdConfiguration

/**
 * Wraps a MaxAdView in a FrameLayout. This instance is registered as the view's listener.
 */
internal class AppLovinBannerAd(
    private val adConfiguration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd, AdEventListener>
) : BannerAd, MaxAdViewAdListener {

    private var adCallback: AdEventListener? = null
    private var container: FrameLayout? = null
    private var adView: MaxAdView? = null
    private var loadReported = false

    /**
     * The setter method for callback ad event listener.
     *
     * @param adListener instance of [AdEventListener].
     */
    override fun setAdListener2(adListener: AdEventListener?) {
        this.adCallback = adListener
    }

    /**
     * Returns the timeout taken from the ad configuration.
     *
     * @return the timeout in milliseconds.
     */
    override val ttl: Long get() {
        return adConfiguration.ttl
    }

    /** Releases resources references associated with the adapter being used. */
    override fun destroy() {
        // Does nothing if loadAd was never called. The container is left in place.
        adView?.destroy()
    }

    override val sdk: SDK get() {
        return SDK.APPLOVIN
    }

    override val adType: AdType get() {
        return AdType.BANNER
    }

    /**
     * Returns the container holding the ad view, or null before [loadAd] is called.
     */
    override fun getView(): View? {
        return container
    }

    /**
     * Retrieve the price or the ad or the bid price info
     *
     * @return CPM of the banner ad
     */
    override fun getEcpm(): Double? {
        return super.getEcpm()
    }

    /**
     * Creates the banner view, sized from the first requested ad size, and loads the ad.
     */
    fun loadAd() {

        val adSize = adConfiguration.adSize?.firstOrNull()
        // With no requested size the height is 50, which gives BANNER format and a 50 dp tall
        // view.
        val heightPx: Int = adSize?.height ?: 50
        // Only exact heights match: 90 gives LEADER and 250 gives MREC. Any other height, for
        // example 60, uses BANNER while the view is still made 60 dp tall.
        val adFormat = when (heightPx) {
            90 -> {
                MaxAdFormat.LEADER
            }
            250 -> {
                MaxAdFormat.MREC
            }

            else -> {
                MaxAdFormat.BANNER
            }
        }

        // The listener is set before loadAd at the end, so no load event is missed.
        adView = MaxAdView(adConfiguration.adUnitId, adFormat, adConfiguration.context).also { ad ->
            ad.setListener(this)
        }

        // The largest requested size is looked up but not used
        adConfiguration.adSize?.maxByOrNull { it.height }

        // Stretch to the width of the screen, height from the first requested size
        adView?.layoutParams =
            FrameLayout.LayoutParams(-1, AppLovinSdkUtils.dpToPx(adConfiguration.context, heightPx))
        // getView returns this container, so it stays null until this line runs.
        container = FrameLayout(adConfiguration.context).apply {
            addView(adView)
        }

        // Load ad
        adView?.loadAd()
    }

    // MaxAdViewAdListener: clicks and impressions go to the listener returned by onSuccess.
    override fun onAdLoaded(ad: MaxAd) {
        if (loadReported) return
        loadReported = true
        adCallback = callback.onSuccess(this)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        if (loadReported) return
        loadReported = true
        callback.onFailure(AdError2(error.code, error.message))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        adCallback?.onAdImpression()
    }

    override fun onAdClicked(ad: MaxAd) {
        adCallback?.onAdClicked()
    }

    override fun onAdHidden(ad: MaxAd) = Unit

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit

    override fun onAdExpanded(ad: MaxAd) = Unit

    override fun onAdCollapsed(ad: MaxAd) = Unit
}
