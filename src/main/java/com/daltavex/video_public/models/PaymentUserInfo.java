/*
 * Holds the payer's display name, email and phone number as mapped by Gson; the fields are private
 * with getters only, so nothing in this class changes them after deserialization.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PaymentUserInfo {
    @SerializedName("display_name")
    private String displayName;

    @SerializedName("email_id")
    private String emailId;

    @SerializedName("phone_number")
    private String phoneNumber;

    public String getDisplayName() {
        return displayName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
