/*
 * Sets a FetchDiscoverFeedTask's apiService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class FetchDiscoverFeedTaskApiInjector {
  public static void setApiService(FetchDiscoverFeedTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
