package com.daltavex.video_public.networks.models.networks;

/**
 * All amounts are strings, so any arithmetic needs parsing first. The currency symbol is a
 * separate field and is not part of the amounts.
 */
public class AgentSalesStats {

  @pf.c("amount_booked")
  private String amountBooked;

  @pf.c("currency_symbol")
  private String currencySymbol;

  @pf.c("monthly_target")
  private String monthlyTarget;

  @pf.c("payment_pending")
  private String paymentPending;

  @pf.c("pending_commission")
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
