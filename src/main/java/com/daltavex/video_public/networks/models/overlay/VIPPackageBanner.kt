/*
 * Maps a banner's text and visibility flag from JSON. The companion converts through the
 * application's shared Gson instance, logging any Throwable and returning null.
 */
package com.daltavex.video_public.networks.models.overlay

import com.daltavex.video_public.application.MainApplication
import com.google.gson.annotations.SerializedName
import app.media.AppLogger

/**
 * The show key maps to showVIPBanner, a primitive that reads false when absent, and bannerText
 * stays null when absent.
 */
data class VIPPackageBanner(
    @SerializedName("text") val bannerText: String?,
    @SerializedName("show") val showVIPBanner: Boolean
) {
    companion object {
        private fun log(e: Throwable) {
            AppLogger.logErrorWithTrace(e, TAG + " :exception in fromJson")
        }

        // Reads and writes InpixConfig, not VIPPackageBanner.
        @JvmStatic
        fun fromJson(json: String?): InpixConfig? {
            return try {
                MainApplication.getGson().fromJson(json, InpixConfig::class.java)
            } catch (e: Throwable) {
                log(e)
                null
            }
        }

        @JvmStatic
        fun toJson(dto: InpixConfig?): String? {
            return try {
                // A null dto gives null here, never the JSON text "null".
                if (dto != null) MainApplication.getGson().toJson(dto) else null
            } catch (e: Throwable) {
                log(e)
                null
            }
        }

        private const val TAG = "VIPPackageBanner"
    }
}
