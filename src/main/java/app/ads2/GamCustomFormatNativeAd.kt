/*
 * Adapts a loaded Ad Manager custom-format native ad to the mediation GoogleNativeAd interface.
 * Assets, media, clicks, impressions and destroy are delegated to the wrapped
 * NativeCustomFormatAd. Listener registration is not stored here; each listener goes straight to
 * the constructor's callback.
 */
package app.ads2

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import mediation.AdEventListener
import mediation.GoogleNativeAd

class GamCustomFormatNativeAd(
    private val nativeAd: NativeCustomFormatAd,
    private val startTime: Long,
    private val callback: (AdEventListener?) -> Unit
) : GoogleNativeAd {
    override val adType: AdType = AdType.NATIVE_CUSTOM

    override val sdk: SDK = SDK.GAM

    /**
     * ttl reports this value, which is the startTime given at construction.
     */
    private val timeout: Long = startTime

    override val ttl: Long get() = timeout

    override fun setEventListener(listener: AdEventListener?) {
        callback(listener)
    }

    override fun getEcpm(): Double? {
        // Uses GoogleNativeAd's default getEcpm instead of a configured price.
        return super<GoogleNativeAd>.getEcpm()
    }

    override fun destroy() {
        nativeAd.destroy()
    }

    override val customFormatId: String?
        get() = nativeAd.customFormatId

    override val mediaContent: MediaContent?
        get() = nativeAd.mediaContent

    override fun getText(assetName: String): CharSequence? {
        return nativeAd.getText(assetName)
    }

    override fun performClick(assetName: String) {
        nativeAd.performClick(assetName)
    }

    override fun recordImpression() {
        nativeAd.recordImpression()
    }
}
