/*
 * Lazily builds one HTTP client with fixed 30-second connect, read and write timeouts, plus an
 * eventApi over it that uses this class's own gson instance. Nothing is built until eventApi is
 * first read.
 */
package com.prirador.v2.android.sdk.network.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import lf.E_2
import nf.a_2
import okhttp3.OkHttpClient

class EventApiManager {
    private val gson: Gson = GsonBuilder().h().create()

    private val eventClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }.build()
    }

    val eventApi: EventAPI by lazy {
        E_2.b()
            .c("https://d-events.cdn.example")
            .g(eventClient)
            .b(a_2.g(gson))
            .e()
            .b(EventAPI::class.java)
    }
}
