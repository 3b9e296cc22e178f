/*
 * Read-only holder for one set of agent sales figures, filled by Gson from the snake_case JSON
 * keys on its fields. All five values stay Strings, so callers must parse any number themselves,
 * and a key missing from the JSON leaves its getter returning null.
 */
package com.daltavex.video_public.networks.models.networks;

import com.google.gson.annotations.SerializedName;

public class AgentSalesStats {

  @SerializedName("amount_booked")
  private String amountBooked;

  @SerializedName("currency_symbol")
  private String currencySymbol;

  @SerializedName("monthly_target")
  private String monthlyTarget;

  @SerializedName("payment_pending")
  private String paymentPending;

  @SerializedName("pending_commission")
  private String pendingCommission;

  public String getAmountBooked() {
    return amountBooked;
  }

  public String getCurrencySymbol() {
    return currencySymbol;
  }

  public String getMonthlyTarget() {
    return monthlyTarget;
  }

  public String getPaymentPending() {
    return paymentPending;
  }

  public String getPendingCommission() {
    return pendingCommission;
  }
}
