/*
 * Carries a status code and an optional JSON response alongside its message; toJson and toString
 * show all three, and toString leaves out the response line when it is null.
 */
package com.prirador.v2.android.sdk.utils

import org.json.JSONObject

internal class ApiException(
    val statusCode: Int,
    message: String,
    val response: JSONObject?,
) : Throwable(message) {

    fun toJson() = JSONObject().apply {
        put("message", message)
        put("statusCode", statusCode)
        put("response", response)
    }

    override fun toString() = "message: $message\nstatusCode: $statusCode${
        if (response != null) {
            "\n$response"
        } else {
            ""
        }
    }"
}
