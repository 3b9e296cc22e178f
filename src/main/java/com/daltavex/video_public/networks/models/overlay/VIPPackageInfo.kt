/*
 * Holds a subscription plan's status and payment details, filled from JSON through the Gson keys
 * below, and offers static helpers that convert OverlayData to and from JSON using the
 * application's shared Gson instance. Both helpers catch any exception, log it with its trace, and
 * return null instead of throwing.
 */
package com.daltavex.video_public.networks.models.overlay

import com.daltavex.video_public.application.MainApplication
import com.google.gson.annotations.SerializedName
import app.media.AppLogger

/**
 * The nullable fields allow a key that is absent from the JSON to arrive as null.
 */
data class VIPPackageInfo(
    @SerializedName("is_plan_active") val planActive: Boolean,
    @SerializedName("enable_inpix_post") val enableInpixPost: Boolean,
    @SerializedName("validity_date") val validityDate: String?,
    @SerializedName("plan_type") val planType: String?,
    @SerializedName("is_cancelled") val isCancelled: Boolean?,
    @SerializedName("inpix_detail_url") val inpixDetailUrl: String?,
    @SerializedName("payment_mode") val paymentMode: String?,
    @SerializedName("inpix_payment_card") val inpixPaymentCardId: String?,
    @SerializedName("subscription_id") val subscriptionId: String?,
    @SerializedName("payment_source_info") val paymentSourceInfo: String?,
    @SerializedName("purchased_on") val purchasedOn: String?,
    @SerializedName("booking_id") val bookingId: String?,
    @SerializedName("payment_type") val paymentType: String?,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("show_alert_box") val showAlertBox: Boolean,

    ) {
    companion object {
        private const val TAG = "OverlayData"

        @JvmStatic
        fun fromJson(jsonObj: String?): OverlayData? = runCatching {
            MainApplication.getGson().fromJson(jsonObj, OverlayData::class.java)
        }.onFailure {
            AppLogger.logErrorWithTrace(it, "$TAG :exception in fromJson")
        }.getOrNull()

        @JvmStatic
        fun toJson(obj: OverlayData?) = runCatching {
            obj?.let { MainApplication.getGson().toJson(it) }
        }.onFailure {
            AppLogger.logErrorWithTrace(it, "$TAG :exception in fromJson")
        }.getOrNull()

    }
}
