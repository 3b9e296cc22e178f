/*
 * Sets a RegeneratePaymentLinkTask's apiService field directly to the given ServiceHolder
 * instance, as the constructor's injection would.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class RegeneratePaymentLinkTaskApiInjector {
  public static void setApiService(RegeneratePaymentLinkTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
