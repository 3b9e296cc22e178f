package tasks;

import api.ApiService;

public final class FetchWidgetsTaskInjector {
  public static void setApiService(FetchWidgetsTask target, ApiService apiService) {
    // Assigns the ApiService field of a FetchWidgetsTask from outside the class.
    target.apiService = apiService;
  }
}
