package tasks;

import app.cards.services.ServiceHolder;

public final class LoadCardMetaTaskInjector {
  public static void setApiService(LoadCardMetaTask target, ServiceHolder apiService) {
    // Assigns the ServiceHolder field of a LoadCardMetaTask from outside the class.
    target.apiService = apiService;
  }
}
