package tasks;

import app.cards.services.ServiceHolder;

public final class UploadFileTaskApiInjector {

    /**
     * Injects the API client into the UploadFileTask.
     *
     * @param task the task to inject.
     * @param apiClient the API client implementation.
     */
    public static void injectApi(UploadFileTask task, ServiceHolder apiClient) {
        // Calling this after construction replaces any value set by component injection.
        task.api = apiClient;
    }
}
