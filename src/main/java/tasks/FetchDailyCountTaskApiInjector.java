package tasks;

import app.cards.services.ServiceHolder;

public final class FetchDailyCountTaskApiInjector {

    /**
     * Injects the API client into the FetchDailyCountTask.
     *
     * @param task the task to inject.
     * @param apiClient the API client implementation.
     */
    public static void injectApi(FetchDailyCountTask task, ServiceHolder apiClient) {
        // Calling this after construction replaces any value set by component injection.
        task.apiClient = apiClient;
    }
}
