/*
 * Builds bid requests for the Vungle bidding host and sends them through a Retrofit client that is
 * built lazily on first use. init must run before fetchAd, because fetchAd reads the lateinit
 * helper, package name and app id that init stores; calling fetchAd first throws
 * UninitializedPropertyAccessException. fetchAd returns an unexecuted Call, so the caller decides
 * when and on which thread it runs.
 */
package com.dorvador.sdk.mediation.liftoff

import android.content.Context
import com.dorvador.sdk.mediation.analytics.AdIdentifierHelper
import retrofit2.Call
import retrofit2.Retrofit
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import com.dorvador.sdk.mediation.util.AppUtils

object LiftoffApiService {
    private const val BASE_URL = "https://rtb.ads.vungle.com/"

    // API client, created on first use
    private val service: LiftoffApi by lazy {
        val client = OkHttpClient.Builder()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(LiftoffApi::class.java)
    }

    private lateinit var adIdentifierHelper: AdIdentifierHelper
    private lateinit var packageName: String
    private lateinit var appId: String

    /**
     * Calling init again replaces the stored helper and ids for all later requests.
     */
    fun init(
        context: Context,
        appId: String,
    ) {
        adIdentifierHelper = AdIdentifierHelper(context)
        this.packageName = context.packageName
        this.appId = appId
    }

    fun fetchAd(
        placement: String,
        bidToken: String,
    ): Call<LiftoffAdResponse> {

        val request =
            LiftoffAdRequest().apply {
                id = AppUtils.generateUUID()

                // Only the first impression is filled, and only if LiftoffAdRequest creates one; a
                // null or empty list leaves the placement and bid token out of the request.
                this.imp?.firstOrNull()?.apply {
                    id = "1"
                    tagid = placement
                    ext.vungle.bidtoken = bidToken
                }

                device.apply {
                    ua = adIdentifierHelper.getUserAgent()
                    ifa = adIdentifierHelper.getAdvertisingId()
                }

                user.apply {
                    id = adIdentifierHelper.getAdvertisingId()
                }

                app.apply {
                    id = appId
                    publisher.id = "YOUR_PUBLISHER_ID"
                    bundle = packageName
                }

                test = 0
            }

        return service.getAd(request)
    }
}
