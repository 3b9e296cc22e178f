/*
 * Builds a Retrofit client for DorvaDorApiService with Gson conversion, and fetchAd passes its
 * parameter map to getAd.
 */
package com.dorvador.sdk.mediation.dorvador

import com.dorvador.sdk.mediation.DorvaDor
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Response
import retrofit2.Retrofit

object DorvaDorRestAdapterImpl {

  private val restApi: DorvaDorApiService by lazy {

    val client = OkHttpClient.Builder()

      Retrofit.Builder()
          .baseUrl(endpointUrl)
          .client(client.build())
          .addConverterFactory(GsonConverterFactory.create())
          .build()
          .create(DorvaDorApiService::class.java)
  }

  private var endpointUrl: String

  init {
    // Runs when the object is initialised, before the lazy restApi block first reads it; with no
    // configured endpoint, the fixed default is used.
    endpointUrl = DorvaDor.getAdConfigurationProvider()?.getAdConfiguration()?.config?.dorvaDorEndPointUrl ?: "https://ads.example/"
  }

  suspend fun fetchAd(params: Map<String, Any?>): Response<AdResponse> {
    return restApi.getAd(params)
  }
}
