/*
 * Sets a FeedRefreshTask's apiService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class FeedRefreshTaskApiInjector {
  public static void setApiService(FeedRefreshTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
