package tasks;

import api.ApiService;

public final class FetchInnerCommentsTaskInjector {
  public static void setApiService(FetchInnerCommentsTask target, ApiService apiService) {
    // Assigns the ApiService field of a FetchInnerCommentsTask from outside the class.
    target.apiService = apiService;
  }
}
