/*
 * An Ad2 exposing Google Mobile Ads MediaContent, text and clicks looked up by asset name, and a
 * custom format id.
 */
package mediation

import com.google.android.gms.ads.MediaContent

interface GoogleNativeAd : Ad2 {
    public fun setEventListener(listener: AdEventListener?)

    val mediaContent: MediaContent?

    fun getText(assetName: String): CharSequence?

    fun performClick(assetName: String)

    fun recordImpression()

    override fun destroy()

    val customFormatId: String?
}
