package com.dorvador.sdk.mediation.analytics

import android.content.Context
import com.dorvador.sdk.mediation.EventType
import mediation.MediationAdConfiguration
import java.util.UUID

/**
 * Builds events with the device and network fields of AdIdentifierHelper. The session id is made
 * once per factory, so all events of one SDK run share it. The ad configuration names no field
 * the event lacks; callers pass it along with the ids they read from it.
 */
internal class EventFactory(
    private val context: Context,
    private val identifierHelper: AdIdentifierHelper
) {
    private val sessionId = UUID.randomUUID().toString()

    fun createEvent(
        reqId: String,
        eventType: EventType,
        extraParams: Map<String, String>,
        type: String,
        placementId: String,
        adUnitId: String,
        sdkName: String,
        adConfiguration: MediationAdConfiguration? = null
    ): Event {
        return Event(
            id = UUID.randomUUID().toString(),
            userId = identifierHelper.getAdvertisingId(),
            pkgName = context.packageName,
            sdkVer = identifierHelper.getAppInfo(),
            reqId = reqId,
            eventType = eventType,
            clientTs = System.currentTimeMillis(),
            ext = extraParams,
            adType = type,
            placementId = placementId,
            adUnitId = adUnitId,
            sdkName = sdkName,
            userAgent = identifierHelper.getUserAgent(),
            networkType = identifierHelper.getNetworkType(context),
            ipAddress = identifierHelper.getIpAddress(),
            sessionId = sessionId,
            deviceInfo = identifierHelper.deviceInfo
        )
    }
}
