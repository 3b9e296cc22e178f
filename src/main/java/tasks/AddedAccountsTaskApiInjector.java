package tasks;

import app.cards.services.ServiceHolder;

public final class AddedAccountsTaskApiInjector {

    /**
     * Injects the API client into the AddedAccountsTask.
     *
     * @param task the task to inject.
     * @param apiClient the API client implementation.
     */
    public static void injectApi(AddedAccountsTask task, ServiceHolder apiClient) {
        // Calling this after construction replaces any value set by component injection.
        task.api = apiClient;
    }
}
