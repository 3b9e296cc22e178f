/*
 * Suspends the caller until an adapter finishes loading a rewarded ad, and converts the callback
 * into an AdLoadResult that carries a CacheEntry or an ErrorResult. Reports are built by
 * reporter.create with AdType.REWARDED.name and the network name, then sent through
 * analyticsLogger. The adapter-request event is logged before the load starts. Each callback
 * resumes the caller and then logs its response. Only the request report carries adConfig.
 */
package com.dorvador.sdk.mediation

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.AdRequest2
import mediation.AdapterController
import mediation.BannerAd2
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.MediationAdConfiguration
import mediation.AdLoadResult
import mediation.Success
import mediation.UnifiedEventListener

/**
 * fecm and ecpm are stored as given. request provides the cached placement and the adListeners
 * key.
 */
internal suspend fun DorvaDorMediationManager.rewardedLoadCoroutine(
    adConfig: MediationAdConfiguration,
    adapter: AdapterController,
    fecm: Double,
    ecpm: Double,
    request: AdRequest2,
): AdLoadResult<CacheEntry> {
    // No cancellation handler is registered, so cancelling the caller leaves the adapter load
    // running and a late resume is ignored. A second callback after a completed resume would
    // throw.
    return suspendCancellableCoroutine { cont ->
        val requestId = adConfig.requestId

        // --- логируем запрос адаптеру ---
        analyticsLogger.log(
            reporter.create(
                requestId = requestId,
                eventType = EventType.AD_REQUEST_ADAPTER,
                element = buildMap<String, String> { },
                type = AdType.REWARDED.name,
                placement = adConfig.placement.id,
                adUnitId = adConfig.adUnitId,
                network = adConfig.sdk.name,
                cfg = adConfig
            )
        )

        // --- вызываем loadRewarded в адаптере ---
        adapter.loadRewarded(adConfig, object : AdLoadCallback<BannerAd2, UnifiedEventListener> {
            override fun onSuccess(ad: BannerAd2): UnifiedEventListener? {
                // Resuming happens before logging, so the caller may already hold the entry when
                // the response event is written. The placement comes from the request, not from
                // adConfig.
                cont.resume(Success(CacheEntry(
                    fecm = fecm,
                    ecpm = ecpm,
                    customLoaded = ad,
                    loadTimestamp = System.currentTimeMillis(),
                    adUnitId = adConfig.adUnitId,
                    placement = request.placement,
                    isHeadersBind = adConfig.isHeadersBinding
                )))

                // --- логируем ответ ---
                analyticsLogger.log(
                    reporter.create(
                        requestId = requestId,
                        eventType = EventType.AD_RESPONSE,
                        element = buildMap<String, String> { },
                        type = AdType.REWARDED.name,
                        placement = adConfig.placement.id,
                        adUnitId = adConfig.adUnitId,
                        network = adConfig.sdk.name,
                    )
                )
                val listenerConfig = adListeners[request]
                listenerConfig?.nativeConfig
                // The adapter always receives null here, so this callback attaches no event
                // listener to the loaded rewarded ad.
                return null
            }




            // A null error resumes the caller as a no-fill failure. The failure is logged either way.
            override fun onFailure(error: AdError2?) {
                cont.resume(ErrorResult(error ?: AdError2(3, "No Fill")))

                // --- логируем ошибку ---
                val reportElement = buildMap<String, String> {
                    // The adapter's original error is recorded here, so a null error is logged as
                    // "null" even though the caller receives the substituted no-fill error.
                    put("errorLog", "$error")
                }
                analyticsLogger.log(
                    reporter.create(
                        requestId = requestId,
                        eventType = EventType.AD_RESPONSE,
                        element = reportElement,
                        type = AdType.REWARDED.name,
                        placement = adConfig.placement.id,
                        adUnitId = adConfig.adUnitId,
                        network = adConfig.sdk.name))
            }
        })
    }
}
