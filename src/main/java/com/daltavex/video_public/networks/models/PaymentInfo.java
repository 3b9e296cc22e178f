/*
 * Holds a user's payment summary as Gson reads it: earnings, paid and remaining totals, bonus
 * earnings, the currency symbol, and the texts and flag for requesting a payment. Amounts stay
 * strings, so they are shown as sent and never parsed here.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo {

    @SerializedName("state")
    String state;

    @SerializedName("total_earnings")
    String totalEarnings;

    @SerializedName("total_paid_amount")
    String totalPaidAmount;

    @SerializedName("total_remaining")
    String totalRemaining;

    @SerializedName("bonus_earnings")
    String bonusEarnings;

    @SerializedName("id")
    String id;

    @SerializedName("request_header")
    String requestHeader;

    @SerializedName("request_sub_header")
    String requestSubHeader;

    /**
     * Reads false when the key is missing, and canRequestPayment reports it unchanged.
     */
    @SerializedName("can_request_payment")
    boolean canRequestPayment;

    @SerializedName("request_payment_message")
    String requestPaymentMessage;

    @SerializedName("currency_symbol")
    String currencySymbol;

    public boolean canRequestPayment() {
        return canRequestPayment;
    }

    public String getBonusEarnings() {
        return bonusEarnings;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getId() {
        return id;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getRequestPaymentMessage() {
        return requestPaymentMessage;
    }

    public String getRequestSubHeader() {
        return requestSubHeader;
    }

    public String getState() {
        return state;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public String getTotalRemaining() {
        return totalRemaining;
    }

    /**
     * The state is the only value that can change after parsing.
     */
    public void setState(String state) {
        this.state = state;
    }
}
