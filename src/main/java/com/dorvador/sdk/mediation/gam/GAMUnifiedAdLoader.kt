package com.dorvador.sdk.mediation.gam

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.ads2.GamCustomFormatNativeAd
import app.ads2.GamNativeAd
import app.ads2.AdManagerRequests
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import mediation.AdBase
import mediation.AdContent
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.AdSet
import mediation.BannerAd
import mediation.GoogleNativeAd
import mediation.MediationAdConfiguration
import mediation.getAdSizes

/**
 * A loader for managing the lifecycle of unified ads within the Google Ad Manager (GAM) SDK.
 *
 * This class is responsible for loading ads of various types, including native ads, ad manager ads,
 * and custom format ads, based on the provided configuration. It implements the `AdSet`
 * interface and serves as the bridge between the Mediation SDK and the GAM SDK.
 */
class GAMUnifiedAdLoader(
    private val configuration: MediationAdConfiguration,
    private val unifiedAdCallback: AdLoadCallback<AdSet, AdEventListener>
) : AdListener(), AdSet {

    /**
     * Receives the forwarded click and impression events. Every load path and both inner ad
     * classes replace it through setEventListener, so it holds whichever listener was set last.
     */
    var currentAd: AdEventListener? = null
        private set

    private var adManagerAd: BannerAd? = null
    private var nativeAd: AdBase? = null
    private var customFormatAd: GoogleNativeAd? = null

    override val adType: AdType = AdType.UNIFIED
    override val sdk: SDK = SDK.GAM

    private val timeoutMillis: Long = configuration.ttl
    private val price: Double? = configuration.eCPM

    override val ttl: Long get() = timeoutMillis
    override fun getEcpm(): Double? = price
    override val contentAd: BannerAd? get() = adManagerAd
    override val googleAd: GoogleNativeAd? get() = customFormatAd
    override val adBase: AdBase? get() = nativeAd
    override fun setEventListener(eventListener: AdEventListener?) {
        currentAd = eventListener
    }

    /**
     * Initiates the process of loading the ad.
     *
     * This method constructs an [AdLoader] for loading various ad types and initiates the ad loading process.
     * It configures the loader based on the provided configuration.
     */
    fun loadAd() {
        // Passed spread into forAdManagerAdView below, so the banner request accepts every size in
        // this array.
        val sizes =
            getAdSizes(configuration.adaptiveAdWidth, configuration.adaptiveAdHeight, configuration)
        val loader = AdLoader.Builder(configuration.context, configuration.adUnitId)
            .forNativeAd { nativeAd ->
                val nativeAdView = NativeAdView(configuration.context)
                // Assigned before NativeUnifiedAd is built, because its init copies
                // adView.mediaView.
                nativeAdView.mediaView = MediaView(configuration.context)

                val unifiedAd = NativeUnifiedAd(nativeAd, nativeAdView)
                unifiedAd.price = configuration.eCPM

                // Stored before onSuccess runs, so getAdBase already returns this ad when the
                // callback inspects the loader.
                this.nativeAd = GamNativeAd(unifiedAd, configuration.ttl)

                // The listener returned by onSuccess becomes currentAd and receives later clicks
                // and impressions.
                setEventListener(unifiedAdCallback.onSuccess(this))
            }
            .forAdManagerAdView({ adManagerAdView ->
                adManagerAd = AdManagerUnifiedAd(configuration, adManagerAdView)
                setEventListener(unifiedAdCallback.onSuccess(this))
            }, *sizes)
            .also { builder ->
                configuration.nativeCustomFormatId
                    .takeUnless { it.isNullOrEmpty() }
                    ?.forEach { id ->
                        builder.forCustomFormatAd(id, { ad ->

                            customFormatAd = GamCustomFormatNativeAd(ad, configuration.ttl) {
                                // The custom format ad may swap the listener itself. The onSuccess
                                // result below then replaces it again.
                                setEventListener(it)
                            }

                            setEventListener(unifiedAdCallback.onSuccess(this))
                        }, null)
                    }
            }.withAdListener(this)
            .withNativeAdOptions(
                NativeAdOptions.Builder().setRequestCustomMuteThisAd(true)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
            )
            .build()
        // Results arrive only through the forX callbacks above. Failures arrive through
        // onAdFailedToLoad on this listener.
        loader.loadAd(AdManagerRequests.buildRequest(configuration, configuration.adTargeting))
    }


    /**
     * Invoked when a click is recorded for an ad.
     */
    override fun onAdClicked() {
        super.onAdClicked()
        // A null currentAd drops the event; it is not queued for a later listener.
        currentAd?.onAdClicked()
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        // Carries the GAM error code and message over unchanged.
        unifiedAdCallback.onFailure(AdError2(p0.code, p0.message))
    }

    override fun onAdImpression() {
        super.onAdImpression()
        currentAd?.onAdImpression()
    }

    /**
     * Inner class that extends `AdContent` for native ads.
     *
     * This class is responsible for managing native ads loaded from GAM, including tracking views,
     * handling lifecycle events, and providing necessary ad assets.
     *
     * @param ad The native ad object.
     * @param adView The NativeAdView used to display the ad.
     */
    inner class NativeUnifiedAd(
        private val ad: NativeAd,
        private val adView: NativeAdView,
    ) : AdContent() {

        init {
            title = ad.headline
            body = ad.body
            callToAction = ad.callToAction
            icon = ad.icon?.uri?.toString()
            mediaView = adView.mediaView
            rating = ad.starRating
            isOverlay = true
            if (ad.images.isNotEmpty()) {
                imageUrl = ad.images[0].uri.toString()
            }
        }

        /**
         * Moves the first child of clickableView into adView, binds the assets, then hosts adView
         * in clickableView in that child's place.
         */
        override fun trackView(
            clickableView: View,
            mediaView: View?,
            nonClickableViewsMap: Map<String, View>?
        ) {
            super.trackView(clickableView, mediaView, nonClickableViewsMap)
            (clickableView as? ViewGroup)?.let {
                // Binding happens only when clickableView is a ViewGroup with at least one child.
                // Otherwise only the super call runs.
                it.children.firstOrNull()?.let { view ->
                    it.removeView(view)

                    // A key missing from the map, or a null map, leaves that asset view null.
                    adView.headlineView = nonClickableViewsMap?.get("headline")
                    adView.bodyView = nonClickableViewsMap?.get("body")
                    adView.iconView = nonClickableViewsMap?.get("icon")
                    adView.callToActionView = nonClickableViewsMap?.get("cta")
                    adView.starRatingView = nonClickableViewsMap?.get("starRating")

                    // Android throws if a view that already has a parent is added, so the view is
                    // detached first.
                    adView.removeView(view)
                    adView.addView(view)
                    // Called after the asset views are assigned, so the native ad is bound to
                    // them.
                    adView.setNativeAd(ad)

                    (adView.parent as? ViewGroup)?.removeView(adView)
                    // adView was detached from any earlier parent above, so a repeated trackView
                    // call can re-host it without an exception.
                    it.addView(adView)
                }

            }
        }

        override fun prepare() {
            ad.destroy()
        }

        /**
         * Routes events for this ad through the outer loader's currentAd.
         */
        override fun setListener(eventListener: AdEventListener?) {
            setEventListener(eventListener)
        }
    }

    /**
     * Inner class that implements the `BannerAd` interface for Ad Manager ads.
     *
     * This class is responsible for managing Ad Manager ads, providing access to the view, and handling
     * lifecycle events such as destruction.
     *
     * @param configuration Configuration required for setting up the ad.
     * @param adManagerView AdManagerAdView instance used to display the ad.
     */
    inner class AdManagerUnifiedAd(
        private val configuration: MediationAdConfiguration,
        private val adManagerView: AdManagerAdView?
    ) : BannerAd {

        override val adType: AdType = AdType.UNIFIED
        override val sdk: SDK = SDK.GAM

        private val timeoutMillis: Long = configuration.ttl
        private val price: Double? = configuration.eCPM

        override val ttl: Long get() = timeoutMillis
        override fun getEcpm(): Double? = price
        override fun setAdListener2(adListener: AdEventListener?) {
            // Same routing as the native ad: the outer loader keeps the single current listener.
            setEventListener(adListener)
        }

        override fun getView(): View? = adManagerView

        override fun destroy() {
            adManagerView?.destroy()
        }
    }

}
