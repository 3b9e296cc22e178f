/*
 * Exposes a native ad already mapped into an AdContent as the mediation AdBase. Every creative
 * field is read from the mapper on each access. The listener, view tracking and destroy are
 * delegated to the mapper, and ttl is the timeout given at construction.
 */
package app.ads2

import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding
import mediation.AdBase
import mediation.AdContent
import mediation.AdEventListener

class GamNativeAd(
    private val mapper: AdContent,
    private val timeout: Long
) :
    AdBase() {
    /**
     * Captured once from mapper.price, so getEcpm does not reflect later changes to the mapper's
     * price.
     */
    private var ecpm: Double? = mapper.price

    override fun setEventListener(listener: AdEventListener?) {
        mapper.setListener(listener)
    }

    override val ttl: Long get() = timeout

    override fun destroy() {
        mapper.prepare()
    }

    override val sdk: SDK get() = SDK.GAM

    override val adType: AdType get() = AdType.NATIVE

    override fun getEcpm(): Double? = ecpm

    override val advertiser: String? get() = mapper.advertiser

    override val body: String? get() = mapper.body

    override val callToAction: String? get() = mapper.callToAction

    override val branding: DSPBranding? get() = mapper.branding

    override val headline: String? get() = mapper.title

    override val imageUrl: String? get() = mapper.icon

    override val store: String? get() = mapper.store

    override val adView: View? get() = mapper.mediaView

    override val hasMedia: Boolean get() = mapper.isOverlay

    override val isReady: Boolean get() = mapper.hasVideo

    override fun trackView(parentView: View, adView: View?, clickableViews: Map<String, View>?) {
        // The base class tracks the views first, and then the mapper receives the same views.
        super.trackView(parentView, adView, clickableViews)
        mapper.trackView(parentView, adView, clickableViews)
    }

    override val rating: String? get() = null
}
