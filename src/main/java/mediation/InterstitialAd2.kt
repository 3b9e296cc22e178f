/*
 * An Ad2 type that is shown with a Context and has a setter for a nullable event listener.
 */
package mediation

import android.content.Context

interface InterstitialAd2 : Ad2 {
    fun showAd(context: Context)
    fun setListener2(listener: InterstitialEventListener?)
}
