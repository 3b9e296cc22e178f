/*
 * Collects identifiers for analytics: the advertising ID, public IP, app info, network type, user
 * agent and build fields. Construction launches the ad ID read and the IP lookup as IO coroutines,
 * and fills the device map at once. Results land in volatile fields, so getters return whatever
 * has arrived. getAdvertisingId does its own blocking read if the background one hasn't finished,
 * while getIpAddress returns the invalid placeholder until the lookup completes.
 */
package com.dorvador.sdk.mediation.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.dorvador.sdk.mediation.util.AppUtils

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.net.HttpURLConnection
import java.net.URL

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AdIdentifierHelper(private val context: Context) : CoroutineScope {
    /**
     * Parent of every coroutine this scope launches, through coroutineContext.
     */
    private val job = Job()
    private val INVALID_ID = "000-000-000"
    private val INVALID_IP = "000-00-00-00"
    private val appInfoValue = AppUtils.getAppInfo()
    private val deviceInfoMap = mutableMapOf<String, String>()

    /**
     * Empty means not fetched yet; volatile so values written on IO threads are seen by caller
     * threads.
     */
    @Volatile
    private var adId: String = ""

    @Volatile
    private var ip: String = ""

    /**
     * Kept so getAdvertisingId can cancel the pending read before doing its own.
     */
    private var adIdJob: Job? = null

    init {
        adIdJob = launch { fetchAdvertisingId() }
        fetchPublicIPAsync()
        setDeviceInfo()
    }

    fun getAdvertisingId(): String {
        // Any finished read leaves a non-empty value, even INVALID_ID, so later calls return here.
        if (adId.isNotEmpty()) return adId
        // Stops the pending background work and reads the ID on the calling thread
        adIdJob?.let { if (it.isActive) it.cancel() }
        // The ad ID client blocks, so this call waits on the caller's thread. Only the pending ad
        // ID work is cancelled, so a pending IP lookup keeps running.
        fetchAdvertisingId()
        return adId
    }

    fun getNetworkType(context: Context): String {
        // Any throwable from the system service lookup yields NONE, the same as having no active
        // network.
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork ?: return "NONE"
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return "NONE"
            // Checked in order, so a network with both Wi-Fi and cellular transports reports WIFI.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                else -> "UNKNOWN"
            }
        } catch (e: Throwable) {
            e.message
            return "NONE"
        }
    }

    fun getAppInfo(): String = appInfoValue
    /**
     * Exposes the mutable map under a read-only type; it is filled once in init.
     */
    val deviceInfo: Map<String, String> get() = deviceInfoMap
    fun getIpAddress(): String = if (ip.isNotEmpty()) ip else INVALID_IP

    fun getUserAgent(): String = System.getProperty("http.agent") ?: ""

    override val coroutineContext: CoroutineContext get() = Dispatchers.IO + job

    private fun fetchPublicIPAsync(): Job =
        launch(Dispatchers.IO) {
            try {
                val url = URL("https://api.ipify.org")
                val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                connection.requestMethod = "GET"

                // The whole response body is taken as the IP text; any other status or exception
                // stores INVALID_IP.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    ip = connection.inputStream.bufferedReader().use { it.readText() }
                } else {
                    ip = INVALID_IP
                }
            } catch (e: Exception) {
                ip = INVALID_IP
            }
        }

    private fun fetchAdvertisingId() {
        adId = try {
            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // Limited ad tracking gives INVALID_ID even when an ID is present, as does a null ID.
            if (adInfo.isLimitAdTrackingEnabled) INVALID_ID else adInfo.id ?: INVALID_ID
        } catch (e: Exception) {
            INVALID_ID
        }
    }

    private fun setDeviceInfo() {
        deviceInfoMap["brd"] = Build.BRAND
        deviceInfoMap["mfr"] = Build.MANUFACTURER
        deviceInfoMap["mdl"] = Build.MODEL
        deviceInfoMap["dev"] = Build.DEVICE
        deviceInfoMap["prd"] = Build.PRODUCT
        deviceInfoMap["ver"] = Build.VERSION.RELEASE
        deviceInfoMap["sdk"] = Build.VERSION.SDK_INT.toString()
    }
}
