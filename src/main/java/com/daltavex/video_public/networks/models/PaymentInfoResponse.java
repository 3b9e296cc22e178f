/*
 * Pairs a PaymentInfo summary with a "payment_link" string; either one is null when its key is
 * missing.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoResponse {

    @SerializedName("payment_info")
    PaymentInfo paymentInfo;

    @SerializedName("payment_link")
    String paymentLink;

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public String getPaymentLink() {
        return paymentLink;
    }
}
