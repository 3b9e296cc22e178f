package tasks;

import app.cards.services.ServiceHolder;

public final class PostSubscribedTaskInjector {
  public static void setApiService(PostSubscribedTask target, ServiceHolder apiService) {
    // Assigns the ServiceHolder to the api field of a PostSubscribedTask.
    target.api = apiService;
  }
}
