package tasks;

import app.cards.services.ServiceHolder;

public final class FetchLeaveRequestsTaskApiInjector {

    /**
     * Injects the API client into the FetchLeaveRequestsTask.
     *
     * @param task the task to inject.
     * @param apiClient the API client implementation.
     */
    public static void injectApi(FetchLeaveRequestsTask task, ServiceHolder apiClient) {
        // Calling this after construction replaces any value set by component injection.
        task.apiClient = apiClient;
    }
}
