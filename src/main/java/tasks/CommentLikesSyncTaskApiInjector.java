package tasks;

import app.cards.services.ServiceHolder;

public final class CommentLikesSyncTaskApiInjector {

    /**
     * Injects the API client into the CommentLikesSyncTask.
     *
     * @param task the task to inject.
     * @param apiClient the API client implementation.
     */
    public static void injectApi(CommentLikesSyncTask task, ServiceHolder apiClient) {
        // Calling this after construction replaces any value set by component injection.
        task.api = apiClient;
    }
}
