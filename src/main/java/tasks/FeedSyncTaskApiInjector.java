/*
 * Stores the given ServiceHolder in a FeedSyncTask's apiClient field, overwriting any earlier
 * value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class FeedSyncTaskApiInjector {
  public static void setApiClient(FeedSyncTask feedSyncTask, ServiceHolder serviceHolder) {
    feedSyncTask.apiClient = serviceHolder;
  }
}
