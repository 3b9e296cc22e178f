/*
 * Loads a single ad request through the mediation manager, after the manager's init and preload
 * jobs have been joined, and reports the outcome through the listener. A config flag picks the
 * path. Parallel loading runs unguarded, while sequential loading runs under the manager's load
 * mutex, so loads sharing that mutex run one at a time. Both paths log an opportunity event and
 * fail fast when the config or placement is missing. They serve a cached ad when one exists and
 * otherwise request a fresh ad.
 */
package com.dorvador.sdk.mediation

import analytics.AppUtils
import analytics.EventFactory
import analytics.EventLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock
import mediation.AdError2
import mediation.AdLoadListenerAdapter
import mediation.AdRequest2

class LoadAdCoroutine(
    private val manager: DorvaDorMediationManager,
    private val request: AdRequest2,
    private val listener: AdLoadListenerAdapter
) {

    suspend fun invokeSuspend() {
        // The config is read only after both joins. If it is still null, the flag defaults to
        // false and the parallel path runs, which then reports error 1.
        manager.joinInitJob()
        manager.joinPreloadJob()
        val loadMutex = manager.getLoadMutex()
        val loadAdSequential = manager.getAdConfiguration()?.config?.loadAdSequential ?: false
        if (!loadAdSequential) {
            try {
                loadParallel()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                handleError(e)
            }
        } else {
            // Sequential loading: one request at a time, errors are reported while the lock is held.
            loadMutex.withLock {
                try {
                    loadSequential()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    handleError(e)
                }
            }
        }
    }

    private suspend fun loadParallel() {
        // A fresh id ties this attempt's opportunity and request events together. It is generated
        // before the config lookup, so failures are logged under it too.
        val configId = AppUtils.generateId()
        logEvent(configId, EventType.AD_OPPORTUNITY, emptyMap())

        val config = manager.getAdConfiguration()
        if (config == null) {
            // Missing config fails with code 1 and missing placement with code 2, and the same
            // code is copied into the errorLog extra of the request event.
            listener.onFailure(AdError2(1, "Config not found"))
            logEvent(configId, EventType.AD_REQUEST, mapOf("errorLog" to "1"))
            return
        }
        val placement = manager.findPlacement(config, request.placement)
        if (placement == null) {
            listener.onFailure(AdError2(2, "Placement not found"))
            logEvent(configId, EventType.AD_REQUEST, mapOf("errorLog" to "2"))
            return
        }

        // A cached placement is served with logging enabled, and no AD_REQUEST event is logged on
        // this path.
        if (manager.isPlacementCached(placement)) {
            manager.loadCachedAd(
                configId = configId,
                placement = placement,
                listener = listener,
                request = request,
                enableLog = true
            )
            // When backfill on impression is off, a preload starts right after the cached ad is
            // handed over.
            if (!config.config.enableBackfillAdRequestOnAdImpression) manager.preloadAd(request)
            return
        }

        logEvent(configId, EventType.AD_REQUEST, emptyMap())
        manager.requestAd(request, listener, placement, configId)
    }

    /**
     * Runs the same steps as loadParallel. It differs only in that invokeSuspend calls it while
     * holding the load mutex.
     */
    private suspend fun loadSequential() {
        val configId = AppUtils.generateId()
        logEvent(configId, EventType.AD_OPPORTUNITY, emptyMap())

        val config = manager.getAdConfiguration()
        if (config == null) {
            listener.onFailure(AdError2(1, "Config not found"))
            logEvent(configId, EventType.AD_REQUEST, mapOf("errorLog" to "1"))
            return
        }
        val placement = manager.findPlacement(config, request.placement)
        if (placement == null) {
            listener.onFailure(AdError2(2, "Placement not found"))
            logEvent(configId, EventType.AD_REQUEST, mapOf("errorLog" to "2"))
            return
        }

        if (manager.isPlacementCached(placement)) {
            manager.loadCachedAd(
                configId = configId,
                placement = placement,
                listener = listener,
                request = request,
                enableLog = true
            )
            if (!config.config.enableBackfillAdRequestOnAdImpression) manager.preloadAd(request)
            return
        }

        logEvent(configId, EventType.AD_REQUEST, emptyMap())
        manager.requestAd(request, listener, placement, configId)
    }

    /**
     * Every event carries the request's placement with blank ad type, request id and partner id.
     */
    private fun logEvent(configId: String, type: EventType, extras: Map<String, String>) {
        val logger: EventLogger = manager.getAnalyticsLogger()
        val reporter: EventFactory = manager.getReporter()
        logger.log(
            reporter.createEvent(
                configId = configId,
                type = type,
                extras = extras,
                adType = "",
                placementId = request.placement,
                requestId = "",
                partnerId = ""
            )
        )
    }

    /**
     * Only a message exactly equal to "Unsupported ad type" maps to code 3, and anything else,
     * including a null message, maps to code 6. The exception event gets its own new id, unrelated
     * to the attempt's configId, and a null message is logged as the text "null".
     */
    private fun handleError(e: Throwable) {
        if (e.message == "Unsupported ad type") {
            listener.onFailure(AdError2(3, "No Fill"))
        } else {
            listener.onFailure(AdError2(6, "Internal SDK Error"))
        }
        logEvent(AppUtils.generateId(), EventType.EXCEPTION, mapOf("message" to e.message.toString()))
    }
}
