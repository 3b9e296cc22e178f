/*
 * Abstract holder for an ad's assets as mutable properties starting null or false, which
 * subclasses fill. prepare and setListener must be implemented, while trackView, onAdShown and
 * onAdClicked2 default to doing nothing.
 */
package mediation

import android.view.View
import com.dorvador.sdk.mediation.dorvador.DSPBranding

/**
 * Base class holding the assets of an ad.
 */
abstract class AdContent {
   abstract fun prepare()

    abstract fun setListener(listener: AdEventListener?)

    var title: String? = null

    var body: String? = null

    var icon: String? = null

    var imageUrl: String? = null

    var callToAction: String? = null

    var store: String? = null

    var price: Double? = null

    var mediaView: View? = null

    var isOverlay: Boolean = false

    var rating: Double? = null

    var advertiser: String? = null

    var hasVideo: Boolean = false

    var branding: DSPBranding? = null

    var adUnitId:String? = null

    open fun trackView(
        view: View, clickableView: View?, clickableViews: Map<String, View>?
    ) {
    }

    open fun onAdShown() {}
    open fun onAdClicked2() {}
}
