/*
 * Holds a subscription plan's state as parsed from JSON, with keys mapped to properties by
 * SerializedName. The companion converts in both directions through the application's shared Gson
 * instance. Any Throwable is logged with a stack trace and turned into a null result, so callers
 * only need to check for null.
 */
package com.daltavex.video_public.networks.models.overlay

import com.daltavex.video_public.application.MainApplication
import com.google.gson.annotations.SerializedName
import app.media.AppLogger

/**
 * Non-null Boolean properties compile to primitives, so a key missing from the JSON reads as
 * false. isCancelled and every String property stay null when absent.
 */
data class InpixConfig(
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
    @SerializedName("payment_type") val paymentType: String?,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("show_alert_box") val showAlertBox: Boolean,
) {
    companion object {
        private fun log(e: Throwable) {
            AppLogger.logErrorWithTrace(e, TAG + " :exception in fromJson")
        }

        @JvmStatic
        fun fromJson(json: String?): InpixConfig? {
            // A null json string also yields null here, the same result a caller gets from a parse
            // failure.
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
                // The null check returns null instead of letting Gson write the text "null".
                if (dto != null) MainApplication.getGson().toJson(dto) else null
            } catch (e: Throwable) {
                log(e)
                null
            }
        }

        private const val TAG = "InpixConfig"
    }
}
