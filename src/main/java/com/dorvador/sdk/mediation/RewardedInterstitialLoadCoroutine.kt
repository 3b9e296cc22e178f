/*
 * Wraps the adapter's rewarded interstitial load in a suspending call that resolves to a Success
 * with a CacheEntry or to an ErrorResult. Events go through AdLogger, which here receives the
 * AdType enum and the network object directly rather than their names. The request is logged and
 * the adapter is started. Whichever callback fires resumes the caller first and logs the response
 * after. No event listener is handed back to the adapter.
 */
package com.dorvador.sdk.mediation

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.AdLogger
import mediation.AdRequest2
import mediation.AdapterController
import mediation.BannerAd2
import mediation.CacheEntry
import mediation.ErrorResult
import mediation.MediationAdConfiguration
import mediation.AdLoadResult
import mediation.Success
import mediation.UnifiedEventListener

internal suspend fun DorvaDorMediationManager.rewardedInterstitialLoadCoroutine(
    adConfig: MediationAdConfiguration,
    adapter: AdapterController,
    fecm: Double,
    ecpm: Double,
    request: AdRequest2
): AdLoadResult<CacheEntry> {
    // Without a cancellation handler, a cancelled caller leaves the adapter load running, and a
    // later resume is ignored. A second callback after a completed resume would throw.
    return suspendCancellableCoroutine { cont ->
        val requestId = adConfig.requestId

        // --- логируем запрос адаптеру ---
        AdLogger.log(
            requestId = requestId,
            eventType = EventType.AD_REQUEST_ADAPTER,
            adType = AdType.REWARDED_INTERSTITIAL,
            placement = adConfig.placement.id,
            adUnitId = adConfig.adUnitId,
            network = adConfig.sdk
        )

        // --- вызываем loadRewardedInterstitial в адаптере ---
        adapter.loadRewardedInterstitial(adConfig, object : AdLoadCallback<BannerAd2, UnifiedEventListener> {
            override fun onSuccess(ad: BannerAd2): UnifiedEventListener? {
                // The entry's placement is taken from the request, while the logs use
                // adConfig.placement.id. The load timestamp records the moment the adapter
                // reported success.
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
                AdLogger.log(
                    requestId = requestId,
                    eventType = EventType.AD_RESPONSE,
                    adType = AdType.REWARDED_INTERSTITIAL,
                    placement = adConfig.placement.id,
                    adUnitId = adConfig.adUnitId,
                    network = adConfig.sdk
                )

                val listenerConfig = adListeners[request]
                listenerConfig?.nativeConfig
                // Returning null means the adapter gets no event listener, so this callback
                // forwards no click or impression events.
                return null
            }

            // A null error resumes the caller as a no-fill failure. The failure event is logged in
            // every case.
            override fun onFailure(error: AdError2?) {
                cont.resume(ErrorResult(error ?: AdError2(3, "No Fill")))

                // --- логируем ошибку ---
                val reportElement = buildMap<String, String> {
                    // The adapter's original error is recorded here, so a null error appears as
                    // "null" even though the caller receives the substituted no-fill error.
                    put("errorLog", "$error")
                }
                AdLogger.log(
                    requestId = requestId,
                    eventType = EventType.AD_RESPONSE,
                    adType = AdType.REWARDED_INTERSTITIAL,
                    placement = adConfig.placement.id,
                    adUnitId = adConfig.adUnitId,
                    network = adConfig.sdk,
                    element = reportElement
                )
            }
        })
    }
}
