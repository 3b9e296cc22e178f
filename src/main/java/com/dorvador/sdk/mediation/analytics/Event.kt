/*
 * Holds one analytics event as an immutable record whose Gson serialized names make each JSON key
 * the snake_case string given, not the Kotlin property name; only userId and ext may be null.
 */
package com.dorvador.sdk.mediation.analytics

import androidx.annotation.Keep
import com.dorvador.sdk.mediation.EventType
import com.google.gson.annotations.SerializedName as c

@Keep
data class Event(
    @c("id") val id: String,
    @c("user_id") val userId: String?,
    @c("pkg_name") val pkgName: String,
    @c("sdk_ver") val sdkVer: String,
    @c("req_id") val reqId: String,
    @c("event_type") val eventType: EventType,
    @c("client_ts") val clientTs: Long,
    @c("ext") val ext: Map<String, Any>?,
    @c("ad_type") val adType: String,
    @c("placement_id") val placementId: String,
    @c("adunit_id") val adUnitId: String,
    @c("sdk_name") val sdkName: String,
    @c("user_agent") val userAgent: String,
    @c("network_type") val networkType: String,
    @c("ip") val ipAddress: String,
    @c("session_id") val sessionId: String,
    @c("dev_info") val deviceInfo: Map<String, String>
)
