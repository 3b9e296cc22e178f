/*
 * Builds the HTTP clients and API objects the SDK uses to reach two services, all lazily, so no
 * client exists until a property is first read. userAuthAPI runs over a client that uses the
 * general timeout and three interceptors and is given the shared gson instance. sekuraApi runs
 * over a separate client that uses snaTimeout and has no interceptors.
 */
package com.prirador.v2.android.sdk.network.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import lf.E_2
import nf.a_2
import of.k_2
import okhttp3.OkHttpClient

class ApiManager(
    private val context: Context,
    private val timeout: Long,
    private val snaTimeout: Long,
    private val debugMode: Boolean) {

    private val gson: Gson = GsonBuilder().h().create()

    /**
     * The timeout value is in seconds and applies to connect, read and write alike.
     */
    private val userAuthAPIClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            connectTimeout(timeout, TimeUnit.SECONDS)
            readTimeout(timeout, TimeUnit.SECONDS)
            writeTimeout(timeout, TimeUnit.SECONDS)
            // OkHttp runs interceptors in the order they are added, so AuthRequestInterceptor sees
            // the outgoing request last, after the other two have handled it.
            addInterceptor(SseNetworkInterceptor())
            addInterceptor(HeaderInterceptor())
            addInterceptor(AuthRequestInterceptor())
            if (debugMode) {
                // nothing extra is added in debug mode
            }
        }.build()
    }

    /**
     * This client is kept apart from userAuthAPIClient so that its calls follow snaTimeout and
     * skip the auth interceptors.
     */
    private val snaClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            connectTimeout(snaTimeout, TimeUnit.SECONDS)
            readTimeout(snaTimeout, TimeUnit.SECONDS)
            writeTimeout(snaTimeout, TimeUnit.SECONDS)
            if (debugMode) {
                // nothing extra is added in debug mode
            }
        }.build()
    }

    val userAuthAPI: UserAuthAPI by lazy {
        E_2.b()
            .c("https://user-auth.authvendor.example/")
            .g(userAuthAPIClient)
            .b(a_2.g(gson))
            .e()
            .b(UserAuthAPI::class.java)
    }

    /**
     * This API is built with k_2.f() rather than the gson-based a_2.g used for userAuthAPI.
     */
    val sekuraApi: SekuraAPI by lazy {
        E_2.b()
            .c("http://80.in.safr.sekuramobile.com")
            .g(snaClient)
            .b(k_2.f())
            .e()
            .b(SekuraAPI::class.java)
    }

    companion object {

    }

}
