package tasks;

import api.ApiService;

public final class LoadCardMetaTaskInjector {
  public static void setApiService(LoadCardMetaTask target, ApiService apiService) {
    // Assigns the ApiService field of a LoadCardMetaTask from outside the class.
    target.apiService = apiService;
  }
}
