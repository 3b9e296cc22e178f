package tasks;

import app.cards.services.ServiceHolder;

public final class DirectSubscribeTaskApiInjector {
  /**
   * Assigns the ServiceHolder field of a DirectSubscribeTask from outside the class.
   */
  public static void setApiService(DirectSubscribeTask target, ServiceHolder apiService) {
    target.api = apiService;
  }
}
