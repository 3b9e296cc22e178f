package tasks;

import app.cards.services.ServiceHolder;

public final class FetchPopularUsersTaskInjector {
  public static void setApiService(FetchPopularUsersTask target, ServiceHolder apiService) {
    // Assigns the ServiceHolder field of a FetchPopularUsersTask from outside the class.
    target.apiService = apiService;
  }
}
