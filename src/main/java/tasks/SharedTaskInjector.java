package tasks;

import api.ApiService;

public final class SharedTaskInjector {
  /**
   * Assigns the ApiService field of a DirectSubscribeTask from outside the class.
   */
  public static void setApiService(DirectSubscribeTask target, ApiService apiService) {
    target.apiService = apiService;
  }
}
