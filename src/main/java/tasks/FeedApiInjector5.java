package tasks;

import app.cards.services.ServiceHolder;

public final class FeedApiInjector5 {
  public static void setApiClient(FeedSyncTask feedSyncTask, ServiceHolder serviceHolder) {
    feedSyncTask.apiClient = serviceHolder;
  }
}
