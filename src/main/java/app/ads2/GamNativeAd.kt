package app.ads2

import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding
import mediation.AdBase
import mediation.AdContent
import mediation.AdEventListener

/**
 * The field getters, event listener and view tracking all delegate to the AdContent mapper.
 */
class GamNativeAd(
    private val mapper: AdContent,
    private val timeout: Long
) :
    AdBase() {
    /**
     * Read once at construction, so later changes to mapper.cpm are not reflected in getCpm.
     */
    private var ecpm: Double? = mapper.cpm

    override fun setEventListener(m0: AdEventListener?) {
        mapper.listener = m0
    }

    override val ttl: Long get() = timeout

    override fun destroy() {
        mapper.prepare()
    }

    override val sdk: SDK get() = SDK.GAM

    override val adType: AdType get() = AdType.NATIVE

    override fun getEcpm(): Double? = ecpm

    override fun getAdvertiser(): String? = mapper.advertiser

    override fun getBody(): String? = mapper.body

    override fun getCallToAction(): String? = mapper.callToAction

    override fun getDSP(): DSPBranding? = mapper.branding

    override fun getTitle(): String? = mapper.title

    override fun getIconUrl(): String? = mapper.iconUrl

    override fun getStore(): String? = mapper.store

    override fun getMediaView(): View? = mapper.mediaView

    override fun hasMedia(): Boolean = mapper.isOverlay()

    override fun isReady(): Boolean = mapper.hasVideo()

    /**
     * The base class tracking runs first, then the mapper's own tracking with the same views.
     */
    override fun trackView(parentView: View, adView: View?, clickableViews: Map<String, View>?) {
        super.trackView(parentView, adView, clickableViews)
        mapper.trackView(parentView, adView, clickableViews)
    }

    /**
     * Always null for this type.
     */
    override fun getImageUrl(): String? = null
}
