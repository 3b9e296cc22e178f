/*
 * Turns ad lifecycle details into analytics events through a process-wide singleton. initialize
 * must run first to store an EventFactory and an EventLogger. Each log call then folds any error
 * and extra parameters into one map, asks the factory to build the event, and hands it to the
 * logger.
 */
package mediation

import com.dorvador.sdk.mediation.analytics.EventFactory
import com.dorvador.sdk.mediation.analytics.EventLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.SDK

object AdLogger {
    private var analytics: EventLogger? = null
    private var analyticsHelper: EventFactory? = null

    internal fun initialize(
        analytics: EventLogger,
        analyticsHelper: EventFactory
    ) {
        this.analytics = analytics
        this.analyticsHelper = analyticsHelper
    }

    fun log(
        reqId: String,
        eventType: EventType,
        type: AdType? = null,
        placementId: String? = null,
        adUnitId: String? = null,
        sdk: SDK? = null,
        error: AdError? = null,
        configuration: MediationAdConfiguration? = null,
        extraParams: Map<String, String> = emptyMap()
    ) {
        // An error goes in under errorLog as its data-class string, e.g. AdError(errorCode=3,
        // errorMessage=null); extraParams are added afterwards, so an extra key named errorLog
        // replaces it.
        val params = buildMap {
            error?.let{
                put("errorLog", it.toString())
            }
            putAll(extraParams)
        }
        // Local copies let the null check smart-cast the mutable fields.
        val localAnalyticsHelper = analyticsHelper
        val localAnalytics = analytics
        if(localAnalytics != null && localAnalyticsHelper != null) {
            val event = localAnalyticsHelper.createEvent(
                reqId = reqId,
                eventType  = eventType,
                extraParams = params,
                adUnitId = adUnitId.orEmpty(),
                placementId = placementId.orEmpty(),
                sdkName = sdk?.name.orEmpty(),
                type = type?.name.orEmpty(),
                adConfiguration = configuration,
            )
            localAnalytics.logEvent(event)
        } else {
            // Logging before initialize throws, so the caller fails instead of the event being
            // silently lost.
            throw IllegalStateException("AdLogger is not initialized. Call AdLogger.initialize() first.")
        }
    }
}
