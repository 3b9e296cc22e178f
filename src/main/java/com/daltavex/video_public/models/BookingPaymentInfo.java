/*
 * Gson-mapped payment details for a booking: the amount, links, transaction id and flags for how
 * the payment page should open. The numeric and flag fields are boxed types, so a missing key
 * yields null, and unboxing such a value without a check throws a NullPointerException. Only
 * paymentSource and status can be changed after parsing.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingPaymentInfo implements Serializable {

    /**
     * Null when the key is absent, unlike a primitive float, which would default to 0.
     */
    @SerializedName("amount")
    private Float amount;

    @SerializedName("disable_custom_tab")
    private Boolean disableCustomTab;

    @SerializedName("invoice_link")
    private String invoiceLink;

    @SerializedName("open_outside")
    private Boolean openOutside;

    @SerializedName("payment_link")
    private String paymentLink;

    @SerializedName("payment_source")
    private String paymentSource;

    @SerializedName("prefer_chrome")
    private Boolean preferChrome;

    @SerializedName("status")
    private String status;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("trusted_web_activity")
    private Boolean trustedWebActivity;

    @SerializedName("ad_notes")
    private String adNotes;

    public Float getAmount() {
        return amount;
    }

    public Boolean getDisableCustomTab() {
        return disableCustomTab;
    }

    public String getInvoiceLink() {
        return invoiceLink;
    }

    public Boolean getOpenOutside() {
        return openOutside;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public String getPaymentSource() {
        return paymentSource;
    }

    public Boolean getPreferChrome() {
        return preferChrome;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Boolean getTrustedWebActivity() {
        return trustedWebActivity;
    }

    /**
     * One of only two setters, letting the payment source be changed locally after parsing.
     */
    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
