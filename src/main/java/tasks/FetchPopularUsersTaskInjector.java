package tasks;

import api.ApiService;

public final class FetchPopularUsersTaskInjector {
  public static void setApiService(FetchPopularUsersTask target, ApiService apiService) {
    // Assigns the ApiService field of a FetchPopularUsersTask from outside the class.
    target.apiService = apiService;
  }
}
