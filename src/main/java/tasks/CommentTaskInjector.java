package tasks;

import app.cards.services.ServiceHolder;

public final class CommentTaskInjector {
  /**
   * Sets the api field of a NotificationRegisterTask passed in.
   */
  public static void injectApi(NotificationRegisterTask target, ServiceHolder source) {
    target.api = source;
  }
}
