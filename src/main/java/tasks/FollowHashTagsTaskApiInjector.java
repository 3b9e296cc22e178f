/*
 * Sets a FollowHashTagsTask's apiService field directly to the given ServiceHolder instance.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class FollowHashTagsTaskApiInjector {
  public static void setApiService(FollowHashTagsTask instance, ServiceHolder apiService) {
    instance.apiService = apiService;
  }
}
