package network

import com.solnotra.sdk.auth.data.services.ValidationApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit client of the sign-in module's auth API. */
object ApiClient {
    /** The auth API server; on this machine the stand-in server on loopback. */
    @JvmField
    var baseUrl: String = "http://127.0.0.1:8080/"

    @JvmStatic
    fun getValidationApiService(): ValidationApiService =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ValidationApiService::class.java)
}
