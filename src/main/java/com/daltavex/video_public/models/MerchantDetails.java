package com.daltavex.video_public.models;

import pf.c;

/**
 * Getters only, so the fields keep whatever values they were filled with.
 */
public class MerchantDetails {

    @c("merchant_name")
    String merchantName;

    @c("merchant_logo")
    String merchantLogo;

    @c("merchant_color")
    String merchantColor;

    /**
     * The field is read under "client_id" but exposed as getRazorpayKey.
     */
    @c("client_id")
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
