/*
 * Starts an AppLovin native ad load: loadNativeAd keeps the configuration and callback, builds a
 * loader for the configured ad unit with this object as its listener, then starts loading.
 */
package adapter.applovin

import android.app.Activity
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import mediation.AdBase
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.MediationAdConfiguration

internal class AppLovinNativeAd: MaxNativeAdListener() {

    /**
     * Set only by loadNativeAd, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var callback: AdLoadCallback<AdBase, AdEventListener>? = null
    private var adConfiguration: MediationAdConfiguration? = null

    /***
     * Loading a native ad with the AppLovin sdk.
     * @param configuration instance of [MediationAdConfiguration].
     * @param callback callback listener for the load result.
     */
    fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: AdLoadCallback<AdBase, AdEventListener>
    ) {
        this.callback = callback
        this.adConfiguration = configuration
        nativeAdLoader =
            MaxNativeAdLoader(configuration.adUnitId, configuration.context as Activity).also {
                it.setNativeAdListener(this)
            }
        // Runs after the listener is set, so load results reach this object.
        nativeAdLoader.loadAd()
    }
}
