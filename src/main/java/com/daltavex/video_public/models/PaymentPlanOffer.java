/*
 * Pairs a valid_till expiry with an offer call-to-action, both read by Gson.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PaymentPlanOffer {

    @SerializedName("valid_till")
    long expiry;

    @SerializedName("cta")
    OfferCta paymentPlanOfferCardInfo;

    /**
     * Never null: the primitive is boxed, giving 0 when valid_till is absent.
     */
    public Long getExpiry() {
        return expiry;
    }

    public OfferCta getPaymentPlanOfferCardInfo() {
        return paymentPlanOfferCardInfo;
    }
}
