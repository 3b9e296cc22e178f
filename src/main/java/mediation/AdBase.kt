/*
 * Abstract Ad2 for a loaded ad, exposing nullable text, image and branding assets plus media and
 * readiness flags.
 */
package mediation

import android.view.View
import com.dorvador.sdk.mediation.dorvador.DSPBranding

abstract class AdBase : Ad2 {
    public abstract fun setEventListener(listener: AdEventListener?)
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val imageUrl: String?
    abstract val store: String?
    abstract val advertiser: String?
    abstract val rating: String?
    abstract val branding: DSPBranding?
    abstract val hasMedia: Boolean
    abstract val adView: View?
    abstract val isReady: Boolean
    /**
     * Impression recording, view tracking and release do nothing by default, so subclasses
     * override only the ones they need.
     */
    open fun recordImpression() {}
    open fun trackView(view: View, clickableView: View?, clickableViews: Map<String, View>?) {}
    open fun release() {}
}
