/*
 * Holds a Gson-mapped payment order, read through getters only: a local id and a gateway order id,
 * the payer's contact details, the merchant configuration, a recurring value and a subscription
 * id. There are no setters, so all values come from deserialization.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PaymentOrder {

    @SerializedName("id")
    String id;

    @SerializedName("razorpay_order_id")
    String orderId;

    @SerializedName("user_info")
    PaymentUserInfo paymentUserInfoModel;

    @SerializedName("razorpay_config")
    MerchantDetails razorPayConfig;

    @SerializedName("recurring")
    int recurring;

    @SerializedName("razorpay_sub_id")
    String subId;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public PaymentUserInfo getPaymentUserInfoModel() {
        return paymentUserInfoModel;
    }

    public MerchantDetails getRazorPayConfig() {
        return razorPayConfig;
    }

    public int getRecurring() {
        return recurring;
    }

    public String getSubId() {
        return subId;
    }
}
