/*
 * Sets the apiClient field of a PostCommentTask to the given service holder.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class PostCommentTaskApiInjector {

    public static void setApi(PostCommentTask task, ServiceHolder apiService) {
        task.apiClient = apiService;
    }
}
