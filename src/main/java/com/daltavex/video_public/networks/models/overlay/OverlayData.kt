/*
 * Describes one campaign's overlay set as read from JSON: the overlays, per-key click details,
 * placements and display flags. A string detail key maps to the DetailKey enum with a fallback.
 * The companion converts to and from JSON through the app's shared Gson instance, and it logs and
 * returns null on any failure.
 */
package com.daltavex.video_public.networks.models.overlay

import app.media.AppLogger
import com.daltavex.video_public.application.MainApplication
import com.google.gson.annotations.SerializedName
import placement.OverlayPlacement

data class OverlayData(
    @SerializedName("campaign_id") val campaignId: String,

    @SerializedName("overlays") val overlays: List<ImageOverlay>,

    @SerializedName("detail_clicks_map") val detailClicksMap: Map<String, OverlayDetailClicks>,
    @SerializedName("positions") val positions : List<OverlayPlacement>,
    @SerializedName("show_clicked_overlays") val showClickedOverlays : Boolean,
    @SerializedName("detail_key") private val _detailKey : String
) {
    enum class DetailKey {
        CLICKS, OVERLAY_ID,
    }

    // Gson may leave _detailKey null; unknown or missing values fall back to OVERLAY_ID
    val detailKey
        get() = try {
            DetailKey.valueOf(_detailKey ?: "")
        } catch (e : IllegalArgumentException) {
            null
        } ?: DetailKey.OVERLAY_ID

    companion object {
        private const val TAG = "OverlayData"

        /**
         * Both converters use this, so each failure is logged with its stack trace.
         */
        private fun log(e: Throwable) {
            AppLogger.logErrorWithTrace(e, "OverlayData :exception in fromJson")
        }

        @JvmStatic
        fun fromJson(json: String?): OverlayData? {
            // Any Throwable, including one from malformed JSON, is logged and turned into null, so
            // callers must handle a null result.
            return try {
                MainApplication.getGson().fromJson<OverlayData>(
                    json,
                    OverlayData::class.java
                )
            } catch (t: Throwable) {
                log(t)
                null
            }
        }

        @JvmStatic
        fun toJson(data: OverlayData?) : String? {
            return try {
                // A null argument returns null without calling Gson.
                data?.let {
                    MainApplication.getGson().toJson(data)
                }
            } catch (t : Throwable) {
                log(t)
                null
            }
        }
    }
}
