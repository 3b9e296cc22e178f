/*
 * Sets a FetchPostTargetTask's apiService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class FetchPostTargetTaskApiInjector {
  public static void setApiService(FetchPostTargetTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
