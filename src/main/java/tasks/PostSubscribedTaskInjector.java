package tasks;

import api.ApiService;

public final class PostSubscribedTaskInjector {
  public static void setApiService(PostSubscribedTask target, ApiService apiService) {
    // Assigns the ApiService to the api field of a PostSubscribedTask.
    target.api = apiService;
  }
}
