/*
 * Presents an AdContent as a mediation native ad, answering the price and most assets by reading
 * the mapper at each access rather than copying them. Listener registration and destruction are
 * passed to the mapper, and view tracking goes to both the base class and the mapper.
 */
package admob.adapter

import android.view.View

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding

import mediation.AdContent
import mediation.AdEventListener
import mediation.AdBase

class NativeAdapter(
    private val mapper: AdContent,
    override val ttl: Long

) : AdBase() {

    override val sdk: SDK
        get() = SDK.ADMOB
    override val adType: AdType
        get() = AdType.NATIVE
    override fun getEcpm(): Double? = mapper.price
    override val headline: String?
        get() = mapper.title
    override val body: String?
        get() = mapper.body
    override val callToAction: String?
        get() = mapper.callToAction
    override val branding: DSPBranding?
        get() = mapper.branding
    override val advertiser: String?
        get() = mapper.advertiser
    override val store: String?
        get() = mapper.store
    /**
     * No rating is taken from the mapper, so callers always see null here.
     */
    override val rating: String?
        get() = null
    override val imageUrl: String?
        get() = mapper.icon
    override val adView: View?
        get() = mapper.mediaView
    override val hasMedia: Boolean
        get() = mapper.isOverlay
    override val isReady: Boolean
        get() = mapper.hasVideo

    override fun setEventListener(listener: AdEventListener?) {
        mapper.setListener(listener)
    }

    override fun trackView(
        container: View,
        bodyView: View?,
        clickableAssetViews: Map<String, View>?
    ) {
        super.trackView(container, bodyView, clickableAssetViews)
        // The base class handles tracking first, and then the mapper receives the same container,
        // body view and clickable assets.
        mapper.trackView(container, bodyView, clickableAssetViews)
    }

    override fun destroy() {
        mapper.prepare()
    }


}
