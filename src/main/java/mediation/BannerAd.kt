/*
 * An Ad2 type that adds a nullable view and a setter for a nullable event listener.
 */
package mediation

import android.view.View

interface BannerAd : Ad2 {
    fun getView(): View?
    fun setAdListener2(listener: AdEventListener?)
}
