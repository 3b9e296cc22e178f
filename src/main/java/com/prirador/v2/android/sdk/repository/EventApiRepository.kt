/*
 * Sends events to the event API as fire-and-forget coroutines on the SDK scope. Each call goes
 * through safeApiCall, so failures become error results that are discarded rather than thrown to
 * the caller.
 */
package com.prirador.v2.android.sdk.repository

import common.RequestParamsBuilder
import common.ResponseMapper
import com.prirador.v2.android.sdk.main.PriradorServiceImpl
import com.prirador.v2.android.sdk.network.api.EventApiManager
import kotlinx.coroutines.launch
import org.json.JSONObject

internal object EventApiRepository: BaseRepository() {
    private val apiManager = EventApiManager()

    fun sendEvent(eventName: String, eventParams: JSONObject, token: String?, musid: String?) {
        PriradorServiceImpl.getCoroutineScope()
            .launch {
                safeApiCall {
                    val queryMap = RequestParamsBuilder.build(eventName, eventParams)
                    // An explicit non-blank token wins; otherwise a non-blank "token" inside
                    // eventParams is used, and blank values count as absent.
                    if(!token.isNullOrBlank()) {
                        queryMap["token"] = token
                    } else if (!eventParams.optString("token").isNullOrBlank()) {
                        queryMap["token"] = eventParams.optString("token")
                    }
                    if (!musid.isNullOrBlank()) {
                        queryMap["musid"] = musid
                    }
                    // Signing runs on the map only after token and musid have been added.
                    ResponseMapper.map(apiManager.eventApi.postEvent(queryMap = RequestParamsBuilder.sign(queryMap)))
                }
            }
    }

    fun sendEvent(queryMap: Map<String, String>) {
        PriradorServiceImpl.getCoroutineScope()
            .launch {
                safeApiCall {
                    // This overload posts the map exactly as given, without building or signing
                    // it.
                    ResponseMapper.map(apiManager.eventApi.postEvent(queryMap = queryMap))
                }
            }
    }
}
