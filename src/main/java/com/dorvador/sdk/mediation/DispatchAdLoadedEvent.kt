/*
 * Delivers a load result to an AdLoadListenerAdapter from the manager's ad cache. invoke looks up
 * the cached entry for the placement and the request's integration version. On a hit it picks the
 * listener method by the ad's runtime type. For formats with click and impression tracking, it
 * first wraps the request's own listener in a forwarder that also runs click and impression
 * actions tied to the entry, the placement and the request id. On a miss it either reports no fill
 * or logs a cache event and issues a fresh request through the manager.
 */
package com.dorvador.sdk.mediation

import mediation.AdLoadListenerAdapter
import mediation.AdRequest2
import mediation.AdSet
import mediation.BannerAd
import mediation.BannerAd2
import mediation.BiddingAd
import mediation.FullscreenAd2
import mediation.GoogleNativeAd
import mediation.InterstitialAd2
import mediation.MediatedAd
import mediation.AdBase
import mediation.AdError2
import mediation.AdEventForwarder
import mediation.AdEventForwarder2
import mediation.AdResultInternalRes

/**
 * Holds everything one dispatch needs; isCachedResponse only affects the cl value reported with
 * impressions.
 */
class DispatchAdLoadedEvent(
    private val manager: DorvaDorMediationManager,
    private val requestId: String,
    private val placement: Placement,
    private val adapterCallback: AdLoadListenerAdapter,
    private val request: AdRequest2,
    private val isCachedResponse: Boolean
) {
    // Hands a cached ad for the placement to the listener, or falls back to a new request when nothing is cached.
    internal operator fun invoke() {
        val entry = DorvaDorMediationManager.getCachedAd(
            manager,
            placement,
            request.getIntegrationVersion()
        )
        val ad5 = entry?.ad

        // cl is "1" when this dispatch answers a cached response and "0" otherwise, and it is
        // passed to every impression action built below.
        val cacheEvent = mapOf(
            "cl" to if (isCachedResponse) "1" else "0"
        ).toMap()

        if (ad5 != null && entry != null) {
            // Shared by every impression action: the unit id comes from the cache entry, the SDK
            // name from the cached ad and the placement id from this dispatcher.
            val adRes = AdResultInternalRes(
                adUnitId = entry.adUnitId,
                placementId = placement.getId(),
                sdk = entry.ad.getSdk().name
            )
            // These are the options stored for this exact request. When none were registered this
            // is null; then no forwarder is attached, but the ad is still delivered.
            val reqOptions = DorvaDorMediationManager.getAdListeners(manager)[request]
            // A when takes the first branch whose type matches, so if an ad class implements
            // several of these types, the earlier branch decides which callback fires.
            when (ad5) {
                is MediatedAd -> {
                    // Like the banner-video, rewarded and app-open branches, this one attaches no
                    // click or impression forwarder before delivering.
                    reqOptions?.getVideoConfig()
                    adapterCallback.onVideoAdLoaded(ad5)
                }

                is BannerAd2 -> {
                    reqOptions?.getBannerVideoConfig()
                    adapterCallback.onBannerVideoAdLoaded(ad5)
                }

                is InterstitialAd2 -> {
                    val options = reqOptions?.getOptions()

                    // Without options the ad keeps whatever listener it already had. The forwarder
                    // sends events to the options object and also runs the click and impression
                    // actions.
                    options?.let {
                        ad5.setListener2(
                            AdEventForwarder(
                                it,
                                ClickAction(manager, entry.ad.getSdk().name, ad5, placement, entry),
                                ImpressionAction(
                                    ad5, adRes, request, manager, entry, placement, requestId,
                                    cacheEvent
                                )
                            )
                        )
                    }
                    // The ad is delivered after any forwarder is set, so listener events raised
                    // during onInterstitialAdLoaded already go through the forwarder.
                    adapterCallback.onInterstitialAdLoaded(ad5)
                }

                is BannerAd -> {
                    val listener = reqOptions?.getListener()

                    listener?.let {
                        ad5.setAdListener2(
                            AdEventForwarder2(
                                it,
                                BannerClickAction(ad5, manager, entry, placement, requestId),
                                BannerImpressionAction(
                                    ad5, adRes, request, manager, entry, placement, requestId,
                                    cacheEvent
                                )
                            )
                        )
                    }
                    adapterCallback.onBannerAdLoaded(ad5)
                }

                is AdBase -> {
                    val listener = reqOptions?.getListener()

                    listener?.let {
                        ad5.setEventListener(
                            AdEventForwarder2(
                                it,
                                NativeClickAction(ad5, manager, entry, placement, requestId),
                                NativeImpressionAction(
                                    ad5, adRes, request, manager, entry, placement, requestId,
                                    cacheEvent
                                )
                            )
                        )
                    }
                    adapterCallback.onNativeAdLoaded(ad5)
                }

                is FullscreenAd2 -> {
                    reqOptions?.getRewardConfig()
                    adapterCallback.onRewardedAdLoaded(ad5)
                }

                is AdSet -> {
                    // An ad set is delivered as its first available part: the content banner, else
                    // the native base ad, else the Google custom ad.
                    val banner = ad5.getContentAd()

                    if (banner != null) {
                        reqOptions?.getListener()?.let {
                            // The forwarder is set on the ad set, not on the banner, yet the
                            // listener call receives only the banner.
                            ad5.setEventListener(
                                AdEventForwarder2(
                                    it,
                                    AdSetBannerClickAction(ad5, manager, entry, placement, requestId),
                                    AdSetBannerImpressionAction(
                                        ad5, adRes, request, manager, entry, placement, requestId,
                                        cacheEvent
                                    )
                                )
                            )
                        }
                        adapterCallback.onBannerAdLoaded(banner)
                    } else {
                        ad5.getAdBase()?.let {
                            reqOptions?.getListener()?.let { listener ->
                                ad5.setEventListener(
                                    AdEventForwarder2(
                                        listener,
                                        TrackClickNativeContent(
                                            ad5,
                                            manager,
                                            entry,
                                            placement,
                                            requestId
                                        ),
                                        AdSetNativeImpressionAction(
                                            ad5, adRes, request, manager, entry, placement, requestId,
                                            cacheEvent
                                        )
                                    )
                                )
                            }
                            adapterCallback.onNativeAdLoaded(it)
                        } ?: ad5.getGoogleAd()?.let {
                            reqOptions?.getListener()?.let { listener ->
                                ad5.setEventListener(
                                    AdEventForwarder2(
                                        listener,
                                        TrackClickNativeCustom(
                                            ad5,
                                            manager,
                                            entry,
                                            placement,
                                            requestId
                                        ),
                                        AdSetCustomImpressionAction(
                                            ad5, adRes, request, manager, entry, placement, requestId,
                                            cacheEvent
                                        )
                                    )
                                )
                            }
                            adapterCallback.onNativeCustomFormatAdLoaded(it)
                        }
                    }
                }

                is GoogleNativeAd -> {
                    val listener = reqOptions?.getListener()
                    listener?.let {
                        ad5.setEventListener(
                            AdEventForwarder2(
                                it,
                                ClickActionAlt(ad5, manager, entry, placement, requestId),
                                NativeAdClickAction(
                                    ad5, adRes, request, manager, entry, placement, requestId,
                                    cacheEvent
                                )
                            )
                        )
                    }
                    adapterCallback.onNativeCustomFormatAdLoaded(ad5)
                }

                is BiddingAd -> {
                    // App-open ads get no forwarder here and go straight to onAppOpenAdLoaded.
                    reqOptions?.getTrackingConfig()
                    adapterCallback.onAppOpenAdLoaded(ad5)
                }

                else -> throw IllegalStateException("No ad instance found")
            }
        } else {
            // A miss for a request with an integration version is reported as no fill with code 3,
            // without a new request.
            if (request.getIntegrationVersion() != null) {
                adapterCallback.onFailure(AdError2(3, "No Fill"))
            } else {
                // Otherwise the miss is logged as an AD_CACHED event with an empty ad type and SDK
                // name, and with the request's own placement string in the ad unit slot.
                val analyticHandler = DorvaDorMediationManager.getAnalyticsLogger(manager)
                analyticHandler.logEvent(
                    DorvaDorMediationManager.getReporter(
                        manager
                    ).buildEvent(
                        requestId, EventType.AD_CACHED, mapOf(
                            "errorLog" to "5"
                        ), "", placement.getId(), request.getPlacement(), ""
                    )
                )
                // Re-enters the manager with the same request and listener, so the outcome of that
                // new load reaches the same adapter callback.
                manager.requestAd(request, adapterCallback)
            }
        }
    }
}
