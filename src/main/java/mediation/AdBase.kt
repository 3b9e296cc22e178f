package mediation

import android.view.View
import com.dorvador.sdk.mediation.dorvador.DSPBranding

abstract class AdBase : Ad2 {
    public abstract fun setEventListener(listener: AdEventListener?)
    abstract fun getHeadline(): String?
    abstract fun getBody(): String?
    abstract fun getCallToAction(): String?
    abstract fun getImageUrl(): String?
    abstract fun getStore(): String?
    abstract fun getAdvertiser(): String?
    abstract fun getRating(): String?
    abstract fun getBranding(): DSPBranding?
    abstract fun getHasMedia(): Boolean
    abstract val adView: View?
    abstract fun isReady(): Boolean
    /**
     * These hooks default to doing nothing, so subclasses override only the ones their network
     * needs.
     */
    open fun recordImpression() {}
    open fun trackView(view: View, clickableView: View?, clickableViews: Map<String?, View?>?) {}
    open fun release() {}
}
