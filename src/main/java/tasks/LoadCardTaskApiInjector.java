/*
 * Sets a LoadCardTask's apiService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class LoadCardTaskApiInjector {
  public static void setApiService(LoadCardTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
