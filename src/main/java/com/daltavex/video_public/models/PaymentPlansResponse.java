/*
 * Carries the plan screen's payload as mapped by Gson: header and failure texts, a discount alert
 * style, the list of plans, two PaymentPlanOffer banners and a list of feature icons, all exposed
 * through getters only.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentPlansResponse {
    @SerializedName("discount_alert")
    AlertStyle discountAlert;

    @SerializedName("header_text")
    String headerText;

    @SerializedName("payment_failure_text")
    String paymentFailureText;

    /**
     * Both bottom_banner and support_banner map to PaymentPlanOffer; the field names differ from
     * the keys, so search by key when tracing the JSON.
     */
    @SerializedName("bottom_banner")
    PaymentPlanOffer paymentPlanOffer;

    @SerializedName("plans")
    List<PaymentPlan> paymentPlans;

    @SerializedName("support_banner")
    PaymentPlanOffer paymentSupport;

    @SerializedName("icons")
    List<FeatureTag> tagList;


    public AlertStyle getDiscountAlert() {
        return discountAlert;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getPaymentFailureText() {
        return paymentFailureText;
    }

    public PaymentPlanOffer getPaymentPlanOffer() {
        return paymentPlanOffer;
    }

    public List<PaymentPlan> getPaymentPlans() {
        return paymentPlans;
    }

    public PaymentPlanOffer getPaymentSupport() {
        return paymentSupport;
    }

    public List<FeatureTag> getTagList() {
        return tagList;
    }
}
