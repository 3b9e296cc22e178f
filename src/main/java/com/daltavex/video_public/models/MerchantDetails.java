/*
 * Read-only JSON model of a merchant's display name, logo, color and client id. Its
 * package-private fields are filled by Gson and exposed only through getters.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class MerchantDetails {

    @SerializedName("merchant_name")
    String merchantName;

    @SerializedName("merchant_logo")
    String merchantLogo;

    @SerializedName("merchant_color")
    String merchantColor;

    @SerializedName("client_id")
    String razorpayKey;

    public String getMerchantColor() {
        return merchantColor;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getRazorpayKey() {
        return razorpayKey;
    }
}
