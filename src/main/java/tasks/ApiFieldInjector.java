package tasks;

import app.cards.services.ServiceHolder;

/**
 * Assigns apiProvider on a DeleteCommentTask2 from the given ServiceHolder.
 */
public final class ApiFieldInjector {
  public static void setApiClient(DeleteCommentTask2 deleteCommentTask2, ServiceHolder serviceHolder) {
    deleteCommentTask2.apiProvider = serviceHolder;
  }
}
