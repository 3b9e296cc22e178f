/*
 * Registers passkeys and signs in with them through the Android CredentialManager. Each result is
 * wrapped in ApiResult, holding either the success string or a JSON error object. Both entry
 * points build a request, await the suspending manager call and map credential exceptions through
 * errorJson. errorJson turns the last dotted segment of the exception type into a string error
 * code. Registration refuses devices below Android P before it touches the manager.
 */
package com.prirador.v2.android.sdk.main

import android.content.Context
import android.os.Build
import androidx.credentials.CredentialManager
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import m1.S_2
import m1.U_2
import m1.V_2
import m1.e_2
import org.json.JSONObject
import utils.ApiResult

class PriradorWebAuthn(private val context: Context) {

    /**
     * Any type not listed maps to "500", and that includes the locally made
     * "UNSUPPORTED_ANDROID_VERSION" and "unexpected_result_type".
     */
    private fun errorCode(type: String): String = when (type) {
        "TYPE_NO_CREATE_OPTIONS" -> "9006"
        "TYPE_CONSTRAINT_ERROR"  -> "9009"
        "TYPE_INTERRUPTED"       -> "9002"
        "TYPE_UNKNOWN"           -> "9004"
        "TYPE_NOT_ALLOWED_ERROR" -> "9007"
        "TYPE_USER_CANCELED"     -> "9005"
        "TYPE_NO_CREDENTIAL"     -> "9003"
        "TYPE_TIMEOUT_ERROR"     -> "9008"
        else                     -> "500"
    }

    // Credential exception types are dotted; only the last segment is mapped
    private fun errorJson(type: String, message: String): JSONObject {
        // A failure while filling the object is swallowed, so the caller may get a partly filled
        // object instead of an exception.
        return JSONObject().apply {
            try {
                // For example, "x.y.TYPE_USER_CANCELED" gives code "9005" and message
                // "TYPE_USER_CANCELED:<message>". A type with no dot is used whole.
                put("errorCode", errorCode(type.substringAfterLast(".") ))
                put("errorMessage", "${type.substringAfterLast(".")}:$message")
            } catch (_: Exception) {

            }
        }
    }

    /**
     * Only CreateCredentialException is caught, so any other exception reaches the caller.
     */
    suspend fun registerPasskey(requestJson: String): ApiResult<String> {
        // Devices below API 28 get error code "500", because this type is not in the mapping.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return ApiResult.ErrorResult(
                errorJson(
                    "UNSUPPORTED_ANDROID_VERSION",
                    "Passkeys are not supported on Android version ${Build.VERSION.SDK_INT}."
                )
            )
        }
        // A new manager is created on each call, and no state is kept between calls.
        val credentialManager = CredentialManager.create(context)
        val request = e_2(requestJson)
        return try {
            val result = credentialManager.createCredential(context, request)
            extractFromAny(result)
        } catch (e: CreateCredentialException) {
            ApiResult.ErrorResult(errorJson(e.type, e.message ?: "Authorization attempt failed."))
        }
    }

    /**
     * Has no version check, unlike registration. Only GetCredentialException is caught.
     */
    suspend fun signInViaPasskey(authOptionsJson: String): ApiResult<String> {
        val credentialManager = CredentialManager.create(context)
        // Both options go into one request.
        val credentialOptions = listOf(
            U_2(),
            V_2(authOptionsJson)
        )
        val request = androidx.credentials.e_2(
            credentialOptions
        )
        return try {
            val result = credentialManager.getCredential(context, request)
            extractFromCredential(result)
        } catch (e: GetCredentialException) {
            ApiResult.ErrorResult(errorJson(e.type, e.message ?: "Authorization attempt failed."))
        }
    }

    /**
     * Only the expected result type gives success, with its a() value as the payload. Any other
     * type gives an error naming the full class name.
     */
    private fun extractFromAny(result: Any): ApiResult<String> {
        return if (result is androidx.credentials.c) {
            ApiResult.SuccessResult(result.a())
        } else {
            ApiResult.ErrorResult(
                errorJson(
                    "unexpected_result_type",
                    "Unexpected result type: ${result.javaClass.name}"
                )
            )
        }
    }

    /**
     * Checks the credential taken from the result, not the result itself. An unexpected type is
     * reported by its simple class name.
     */
    private fun extractFromCredential(result: S_2): ApiResult<String> {
        val cred = result.a()
        return if (cred is androidx.credentials.g) {
            ApiResult.SuccessResult(cred.a())
        } else {
            ApiResult.ErrorResult(
                errorJson(
                    "unexpected_result_type",
                    "Unexpected credential type: ${cred.javaClass.simpleName}"
                )
            )
        }
    }
}
