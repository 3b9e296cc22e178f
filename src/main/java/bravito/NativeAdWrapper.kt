package bravito

import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding
import mediation.AdBase
import mediation.AdContent
import mediation.AdEventListener

/**
 * Adapts an AdContent to AdBase. It always reports a native ad from the DORVADOR SDK.
 */
class NativeAdWrapper(
    private val mapper: AdContent,
    private val timestamp: Long
) : AdBase() {
    override val adType: AdType
        get() = AdType.NATIVE
    override val sdk: SDK
        get() = SDK.DORVADOR
    override fun setEventListener(listener: AdEventListener?) {
        mapper.setListener(listener)
    }

    override fun getHeadline(): String? = mapper.getTitle()
    override fun getBody(): String? = mapper.getAdvertiser()
    override fun getCallToAction(): String? = mapper.getBody()
    override fun getBranding(): DSPBranding? = mapper.getBranding()
    override fun getAdvertiser(): String? = mapper.getAdUnitId()
    override fun getStore(): String? = mapper.getCallToAction()
    override fun getRating(): String? = mapper.getIcon()
    override fun getImageUrl(): String? = mapper.getStore()
    override fun getAdView(): View? = mapper.getMediaView()
    override fun isReady(): Boolean = mapper.hasVideo()
    override fun hasMedia(): Boolean = mapper.isOverlay()
    override fun getEcpm(): Double? = mapper.getPrice()
    /**
     * Returns the value given at construction, not the current time.
     */
    override fun getTimestamp(): Long = timestamp
    override fun recordImpression() {
        // The base impression logic runs before the call is forwarded to mapper.
        super.recordImpression()
        mapper.onAdClicked2()
    }

    override fun trackView(
        containerView: View,
        divider: View?,
        clickableViews: Map<String, View>?
    ) {
        // Base tracking runs first, then mapper gets the same views.
        super.trackView(containerView, divider, clickableViews)
        mapper.trackView(containerView, divider, clickableViews)
    }

    override fun release() {
        super.release()
        mapper.onAdShown()
    }

    /**
     * Unlike release, this does not call the base implementation.
     */
    override fun destroy() {
        mapper.prepare()
    }
}
