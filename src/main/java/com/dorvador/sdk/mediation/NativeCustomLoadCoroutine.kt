/*
 * Suspends a mediation load of a native custom ad until the adapter reports back, and turns its
 * callback into an AdLoadResult holding a CacheEntry. The caller waits on a cancellable
 * continuation. First an adapter-request event is logged, then the adapter is asked to load.
 * Whichever callback fires resumes the caller with success or error, then logs the response. On
 * success the callback also gives the adapter an event forwarder tied to the listener registered
 * for the same request, which logs clicks and impressions.
 */
package com.dorvador.sdk.mediation

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdEventForwarder
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.AdRequest2
import mediation.AdapterController
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.GoogleNativeAd
import mediation.MediationAdConfiguration
import mediation.AdLoadResult
import mediation.Success
import mediation.UnifiedEventListener

/**
 * Runs as an extension of the manager so it can use its reporter, analyticsLogger, adListeners and
 * cacheAdAfterImpression. fecm and ecpm are copied unchanged into the cache entry. request
 * supplies the cached placement and is the key for the listener lookup.
 */
internal suspend fun DorvaDorMediationManager.nativeCustomLoadCoroutine(
    adConfig: MediationAdConfiguration,
    adapter: AdapterController,
    fecm: Double,
    ecpm: Double,
    request: AdRequest2
): AdLoadResult<CacheEntry> {
    // No cancellation handler is registered, so cancelling the caller does not stop the adapter
    // load. A callback that arrives after cancellation has its resume ignored by the continuation.
    // A second resume after a successful one would throw, so the adapter may call only one
    // callback, once.
    return suspendCancellableCoroutine { cont ->
        val requestId = adConfig.requestId

        // --- логируем начало запроса адаптеру ---
        val reqAdapterReport = reporter.create(
            requestId = requestId,
            eventType = EventType.AD_REQUEST_ADAPTER,
            element = buildMap<String, String> { },
            type = AdType.NATIVE_CUSTOM.name,
            placement = adConfig.placement.id,
            adUnitId = adConfig.adUnitId,
            network = adConfig.sdk.name,
            cfg = adConfig
        )
        analyticsLogger.log(
            reqAdapterReport
        )

        // --- вызываем loadInterstitial в адаптере ---
        adapter.loadInterstitial(adConfig, object : AdLoadCallback<GoogleNativeAd, UnifiedEventListener> {
            override fun onSuccess(ad: GoogleNativeAd): UnifiedEventListener? {
                // The caller is resumed before the response is logged. The load timestamp marks
                // the moment of success. The cached placement comes from the request, while every
                // report uses adConfig.placement.id.
                cont.resume(
                    Success(CacheEntry(
                        fecm = fecm,
                        ecpm = ecpm,
                        customLoaded = ad,
                        loadTimestamp = System.currentTimeMillis(),
                        adUnitId = adConfig.adUnitId,
                        placement = request.placement,
                        isHeadersBind = adConfig.isHeadersBinding
                    ))
                )


                // --- логируем ответ ---
                val respReport = reporter.create(
                    requestId = requestId,
                    eventType = EventType.AD_RESPONSE,
                    element = buildMap<String, String> { },
                    type = AdType.NATIVE_CUSTOM.name,
                    placement = adConfig.placement.id,
                    adUnitId = adConfig.adUnitId,
                    network = adConfig.sdk.name,
                )
                analyticsLogger.log(
                    respReport
                )

                // --- возвращаем внутренний listener для отслеживания событий ---
                val listener = adListeners[request]
                // Returns null when adListeners has no entry for this request or that entry's
                // listener is null. Otherwise the adapter gets a forwarder that passes events to
                // the user listener and adds click logging. On impression the forwarder calls
                // cacheAdAfterImpression(request) before it logs the impression.
                return listener?.listener?.let { userListener ->
                    AdEventForwarder(
                        listener = userListener,
                        onAdClicked = {
                            analyticsLogger.log(
                                reporter.create(
                                    requestId = requestId,
                                    eventType = EventType.AD_CLICKED,
                                    element = buildMap<String, String> { },
                                    type = AdType.NATIVE_CUSTOM.name,
                                    placement = adConfig.placement.id,
                                    adUnitId = adConfig.adUnitId,
                                    network = adConfig.sdk.name
                                )
                            )
                        },
                        onAdImpression = {
                            cacheAdAfterImpression(request)
                            analyticsLogger.log(
                                reporter.create(
                                    requestId = requestId,
                                    eventType = EventType.AD_IMPRESSION,
                                    element = buildMap<String, String> { },
                                    type = AdType.NATIVE_CUSTOM.name,
                                    placement = adConfig.placement.id,
                                    adUnitId = adConfig.adUnitId,
                                    network = adConfig.sdk.name
                                )
                            )
                        }
                    )
                }
            }

            // A null error resumes the caller as a no-fill failure. The failure is logged in either
            // case.
            override fun onFailure(error: AdError2?) {
                cont.resume(ErrorResult(error ?: AdError2(3, "No Fill")))

                // --- логируем ошибку ---
                val reportElement = buildMap<String, String> {
                    // The string holds the adapter's original error, so a null error is logged as
                    // "null" even though the caller receives the substituted no-fill error.
                    put("errorLog", "$error")
                }

                analyticsLogger.log(
                    reporter.create(
                        requestId = requestId,
                        eventType = EventType.AD_RESPONSE,
                        element = reportElement,
                        type = AdType.NATIVE_CUSTOM.name,
                        placement = adConfig.placement.id,
                        adUnitId = adConfig.adUnitId,
                        network = adConfig.sdk.name
                    )
                )
            }
        })
    }
}
