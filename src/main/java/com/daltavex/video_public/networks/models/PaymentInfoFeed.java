/*
 * Extends the card feed page with a "payment_info" object, read as PaymentInfo.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoFeed extends CardFeedResponse {
    @SerializedName("payment_info")
    PaymentInfo paymentInfo;

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }
}
