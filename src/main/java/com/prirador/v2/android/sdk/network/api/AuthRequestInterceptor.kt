/*
 * Rewrites each outgoing request so that it carries the SDK's identity fields. A GET gets them as
 * query parameters. A POST with a body has its body parsed as a JSON object, the fields merged in
 * and the result re-encoded. Any other request, including a POST without a body, passes through
 * unchanged. The values are read from PriradorSDK at the moment of each call, so they reflect
 * whatever it holds then.
 */
package com.prirador.v2.android.sdk.network.api

import com.prirador.v2.android.sdk.main.PriradorSDK
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import otphash.OtpHashProvider
import java.io.IOException
import java.nio.charset.StandardCharsets

/**
 * Adds the SDK's identification fields to GET query parameters and to POST JSON bodies.
 */
class AuthRequestInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The method name is compared case-insensitively, so "get" and "post" match too.
        val isGetRequest = request.method.equals("GET", ignoreCase = true)
        val isPostRequest = request.method.equals("POST", ignoreCase = true)
        if (isGetRequest) {
            // addQueryParameter appends rather than replaces, so a parameter that is already on
            // the URL, such as origin, ends up present twice.
            return chain.proceed(request.newBuilder().url(request.url.newBuilder()
                .addQueryParameter("origin", "https://authvendor.example")
                .addQueryParameter("version", "V3")
                .addQueryParameter("tsId", PriradorSDK.tsId)
                .addQueryParameter("inId", PriradorSDK.inId)
                .addQueryParameter("isHeadless", "true")
                .addQueryParameter("platform", "android")
                .addQueryParameter("isLoginPage", "false")
                .addQueryParameter("packageName", PriradorSDK.packageName)
                .addQueryParameter("package", PriradorSDK.packageName)
                .apply {
                    // uid is skipped when it is null or blank, but token and asId are skipped only
                    // when empty, so a token of spaces is still sent.
                    if (!PriradorSDK.uid.isNullOrBlank()) addQueryParameter("uid", PriradorSDK.uid)
                }.apply {
                    if (PriradorSDK.token.isNotEmpty()) addQueryParameter("token", PriradorSDK.token)
                }.apply {
                    if (PriradorSDK.asId.isNotEmpty()) addQueryParameter("asId", PriradorSDK.asId)
                }.addQueryParameter("appId", PriradorSDK.appId)
                .addQueryParameter("loginUri", PriradorSDK.loginUri)
                .addQueryParameter("deviceInfo", PriradorSDK.deviceInfo.toString())
                .build()
            ).build())
        } else if (isPostRequest && request.body != null) {
            val originalBody = request.body
            val buffer = Buffer()
            // The whole body is copied into memory and decoded as UTF-8. If it is not JSON-object
            // text, the JSONObject constructor throws.
            originalBody!!.writeTo(buffer)
            val bodyString = buffer.readString(StandardCharsets.UTF_8)
            val jsonObject = JSONObject(bodyString)
            // put overwrites any existing key with the same name, so the caller's own values for
            // these fields are replaced.
            jsonObject.put("origin", "https://authvendor.example")
            jsonObject.put("version", "V4")
            jsonObject.put("tsId", PriradorSDK.tsId)
            jsonObject.put("inId", PriradorSDK.inId)
            jsonObject.put("deviceInfo", PriradorSDK.deviceInfo.toString())
            jsonObject.put("loginUri", PriradorSDK.loginUri)
            jsonObject.put("appId", PriradorSDK.appId)
            // Unlike the GET path, isHeadless is sent here as a JSON boolean rather than the
            // string "true", and platform is "HEADLESS" rather than "android".
            jsonObject.put("isHeadless", true)
            jsonObject.put("packageName", PriradorSDK.packageName)
            jsonObject.put("package", PriradorSDK.packageName)
            jsonObject.put("otpHash", OtpHashProvider.getOtpHash())
            jsonObject.put("platform", "HEADLESS")
            val requestBody =
                jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // The original method is kept and only the body is swapped.
            val newRequest = request.newBuilder().method(request.method, requestBody).build()
            return chain.proceed(newRequest)
        }
        // Reached by every method other than GET and POST, and by a POST whose body is null.
        return chain.proceed(request)
    }
}
