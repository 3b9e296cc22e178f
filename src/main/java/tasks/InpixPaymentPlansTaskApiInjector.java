/*
 * Sets an InpixPaymentPlansTask's apiService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class InpixPaymentPlansTaskApiInjector {
  public static void setApiService(InpixPaymentPlansTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
