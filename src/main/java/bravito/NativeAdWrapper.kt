/*
 * Exposes an AdContent through the AdBase API by forwarding each property and call to the wrapped
 * mapper. The getters read mapper on each access and keep no copies, so they return its current
 * values. Most AdBase properties take a mapper field of another name: headline comes from title,
 * body from advertiser, and callToAction from body. Lifecycle calls run AdBase's own behavior
 * first and then call into mapper. destroy is the one exception: it only calls mapper.prepare.
 */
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
    /**
     * A null listener is passed through to mapper unchanged.
     */
    override fun setEventListener(listener: AdEventListener?) {
        mapper.setListener(listener)
    }

    override val headline: String? get() = mapper.title
    override val body: String? get() = mapper.advertiser
    override val callToAction: String? get() = mapper.body
    override val branding: DSPBranding? get() = mapper.branding
    override val advertiser: String? get() = mapper.adUnitId
    override val store: String? get() = mapper.callToAction
    override val rating: String? get() = mapper.icon
    override val imageUrl: String? get() = mapper.store
    override val adView: View? get() = mapper.mediaView
    override val isReady: Boolean get() = mapper.hasVideo
    override val hasMedia: Boolean get() = mapper.isOverlay
    override fun getEcpm(): Double? = mapper.price
    /**
     * Returns the timestamp given at construction as is, with nothing computed here.
     */
    override val ttl: Long get() = timestamp
    override fun recordImpression() {
        super.recordImpression()
        // After AdBase records the impression, mapper.onAdClicked2 is called.
        mapper.onAdClicked2()
    }

    override fun trackView(
        containerView: View,
        divider: View?,
        clickableViews: Map<String, View>?
    ) {
        super.trackView(containerView, divider, clickableViews)
        mapper.trackView(containerView, divider, clickableViews)
    }

    override fun release() {
        super.release()
        // mapper.onAdShown runs after AdBase's release.
        mapper.onAdShown()
    }

    /**
     * super.destroy is not called here; only mapper.prepare runs.
     */
    override fun destroy() {
        mapper.prepare()
    }
}
