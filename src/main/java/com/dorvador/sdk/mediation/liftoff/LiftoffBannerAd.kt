/*
 * Wraps a Vungle banner view as the mediation layer's BannerAd. loadAd creates the view at the
 * size from adSize. It then loads either header-bid markup fetched through LiftoffApiService or
 * loads directly. On load, the view is placed in a centered FrameLayout that getView returns, and
 * callback.onSuccess supplies the listener for click and impression events. Both load and play
 * failures are sent to callback.onFailure.
 */
package com.dorvador.sdk.mediation.liftoff

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.BannerAd
import mediation.MediationAdConfiguration
import mediation.dpToPx
import admob.adapter.AdErrorReporter

class LiftoffBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<BannerAd, AdEventListener>,
) : BannerAd,
    BannerAdListener {
    private var bannerView: VungleBannerView? = null
    /**
     * Keeps the view that finished loading; unlike bannerView, it is not cleared in onAdEnd.
     */
    private var loadedView: VungleBannerView? = null
    private var container: FrameLayout? = null

    override val ttl: Long
        get() = configuration.ttl
    override val sdk: SDK
        get() = SDK.LIFTOFF
    override val adType: AdType
        get() = AdType.BANNER
    override fun getView(): View? = container
    var price: Double? = null
        private set

    override fun getEcpm(): Double? = price

    var listener: AdEventListener? = null

    override fun setAdListener2(listener: AdEventListener?) {
        this.listener = listener
    }

    /**
     * Falls back to VungleAdSize.BANNER when no sizes are configured or the list is empty;
     * otherwise only the first configured size is matched to a valid Vungle size for this ad unit,
     * and the getter recomputes on every read.
     */
    val adSize: VungleAdSize
        get() {
            var adSize = VungleAdSize.BANNER
            configuration.adSize?.getOrNull(0)?.let {
                adSize =
                    VungleAdSize.getValidAdSizeFromSize(
                        it.width,
                        it.height,
                        configuration.adUnitId,
                    )
            }
            return adSize
        }

    /**
     * After onAdEnd has cleared bannerView, this does nothing, and the container and loadedView
     * are left as they are.
     */
    override fun destroy() {
        bannerView?.finishAd()
    }

    fun loadAd(bidToken: String?) {
        bannerView =
            VungleBannerView(
                configuration.context,
                configuration.adUnitId,
                adSize,
            ).apply { setAdListener(this@LiftoffBannerAd) }

        // A failed fetch reports code 204 through onFailure, while a response without a usable bid
        // goes through AdErrorReporter with code 206.
        if (configuration.isHeadersBinding && bidToken != null) {
            CallbackBridge.subscribe(
                LiftoffApiService.fetchAd(configuration.adUnitId, bidToken),
                { error ->
                    callback.onFailure(
                        AdError2(204, error.message),
                    )
                },
                { ad ->
                    ad?.seatbid?.firstOrNull()?.bid?.firstOrNull()?.let {
                        price = it.price
                        bannerView?.load(it.adm)
                    } ?: run {
                        AdErrorReporter.report(206, "Invalid bid", callback)
                    }
                },
            )
        } else {
            bannerView?.load()
        }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        bannerView?.setAdListener(null)
        bannerView = null
    }

    override fun onAdFailedToLoad(
        baseAd: BaseAd,
        adError: VungleError,
    ) {
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdFailedToPlay(
        baseAd: BaseAd,
        adError: VungleError,
    ) {
        // Play failures are reported on the load callback rather than the event listener.
        callback.onFailure(AdError2(adError.code, adError.errorMessage))
    }

    override fun onAdImpression(baseAd: BaseAd) {
        listener?.onAdImpression()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        loadedView = bannerView

        val context = configuration.context
        // The size is read once so that width and height come from the same computed adSize.
        val size = adSize
        container =
            FrameLayout(context).apply {
                layoutParams =
                    FrameLayout.LayoutParams(
                        context.dpToPx(size.width),
                        context.dpToPx(size.height),
                        Gravity.CENTER,
                    )
            }
        container?.addView(loadedView)

        // The returned listener replaces any listener set through setAdListener2.
        listener = callback.onSuccess(this)
    }

    override fun onAdStart(baseAd: BaseAd) {
    }
}
