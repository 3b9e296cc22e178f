/*
 * Builds a subscription request body with a plan id, a native flag sent as is_native and an
 * optional product string. The two-argument constructor leaves product null until setProduct is
 * called, while the three-argument one sets it directly.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class SubscriptionRequest {
    @SerializedName("plan_id")
    String planId;

    @SerializedName("is_native")
    boolean isNative;

    @SerializedName("product")
    String product;

    public SubscriptionRequest(String planId, boolean isNative) {
        this.planId = planId;
        this.isNative = isNative;
    }

    public String getPlanId() {
        return planId;
    }

    public String getProduct() {
        return product;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public SubscriptionRequest(String planId, boolean isNative, String product) {
        this.planId = planId;
        this.isNative = isNative;
        this.product = product;
    }
}
