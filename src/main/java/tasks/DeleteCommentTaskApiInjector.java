package tasks;

import app.cards.services.ServiceHolder;

/**
 * Assigns apiProvider on a DeleteCommentTask from the given ServiceHolder.
 */
public final class DeleteCommentTaskApiInjector {
  public static void setApiClient(DeleteCommentTask deleteCommentTask, ServiceHolder serviceHolder) {
    deleteCommentTask.apiProvider = serviceHolder;
  }
}
