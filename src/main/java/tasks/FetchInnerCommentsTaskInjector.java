package tasks;

import app.cards.services.ServiceHolder;

public final class FetchInnerCommentsTaskInjector {
  public static void setApiService(FetchInnerCommentsTask target, ServiceHolder apiService) {
    // Assigns the ServiceHolder field of a FetchInnerCommentsTask from outside the class.
    target.apiService = apiService;
  }
}
