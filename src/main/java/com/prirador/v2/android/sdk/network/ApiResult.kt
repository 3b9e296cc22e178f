package com.prirador.v2.android.sdk.network

import org.json.JSONObject

/** The outcome of one call to the Prirador API: its answer, or the error as JSON. */
internal sealed class ApiResult {
    data class SuccessResult(val response: JSONObject) : ApiResult()
    data class ErrorResult(val response: JSONObject) : ApiResult()
}
