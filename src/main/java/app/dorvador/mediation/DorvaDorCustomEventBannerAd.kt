/*
 * Connects an ad SDK's banner load to the Google Mobile Ads mediation banner contract. loadAd
 * builds a loader wired to two inner listeners and sends a request built from the configuration
 * context and the server parameters. The load listener stores the loaded view and reports success
 * to loadCallback, whose returned banner callback the event listener then uses to forward clicks
 * and impressions. loadAd must run before getView can return the real ad view.
 */
package app.dorvador.mediation

import android.view.View
import com.dorvador.sdk.mediation.DorvaDorAdLoader
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import mediation.AdListener3
import mediation.AdLoadListenerAdapter
import mediation.AdError2
import mediation.AdRequest2
import mediation.BannerAd

class DorvaDorCustomEventBannerAd(
    private val configuration: MediationBannerAdConfiguration,
    private val loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    private val serverParams: ServerParameter?
) : MediationBannerAd {
    /**
     * Stays null until onBannerAdLoaded sets it, so getView falls back to a blank View before a
     * load succeeds.
     */
    private var adView: View? = null
    /**
     * Set only when loadCallback reports success, so clicks or impressions that arrive earlier are
     * dropped by the safe calls.
     */
    private var bannerCallback: MediationBannerAdCallback? = null

    fun loadAd() {
        val adLoader =
            DorvaDorAdLoader.builder()
                .setEventsListener(BannerLoadListener())
                .addAdListener(BannerAdEventListener())
                .build()
        // With null serverParams the request is still sent, with the fallback placement id and a
        // null integration version.
        adLoader.loadAd(
            AdRequest2.createBuilder(
                configuration.context,
                serverParams?.placementId ?: ""
            )
                .setIntegrationVersion(serverParams?.yieldGroupBidPriceRange)
                .build()
        )
    }

    override fun getView(): View {
        return adView ?: View(configuration.context)
    }

    inner class BannerLoadListener : AdLoadListenerAdapter() {
        override fun onBannerAdLoaded(bannerAd: BannerAd) {
            super.onBannerAdLoaded(bannerAd)
            // The view is stored before onSuccess is called, so it is already in place when the
            // mediation layer asks for it.
            adView = bannerAd.getView()
            com.dorvador.sdk.mediation.util.sdkLogger
                .invoke("CustomMediationEvent", "banner ad loaded with eCPM ${bannerAd.getEcpm()}")
            bannerCallback = loadCallback.onSuccess(this@DorvaDorCustomEventBannerAd)
        }

        override fun onFailure(adError: AdError2) {
            com.dorvador.sdk.mediation.util.sdkLogger
                .invoke("CustomMediationEvent", "banner ad call failed with error ${adError.errorMessage}")
            // The SDK error code is passed through unchanged, and a null message is replaced so
            // the Google AdError always gets a non-null message.
            loadCallback.onFailure(AdError(adError.code, adError.errorMessage ?: "", ""))
        }
    }

    inner class BannerAdEventListener : AdListener3() {
        override fun onAdClicked() {
            bannerCallback?.reportAdClicked()
        }

        override fun onAdImpression() {
            bannerCallback?.reportAdImpression()
        }
    }
}
