package tasks;

import app.cards.services.ServiceHolder;

public final class FetchWidgetsTaskInjector {
  public static void setApiService(FetchWidgetsTask target, ServiceHolder apiService) {
    // Assigns the ServiceHolder field of a FetchWidgetsTask from outside the class.
    target.apiService = apiService;
  }
}
