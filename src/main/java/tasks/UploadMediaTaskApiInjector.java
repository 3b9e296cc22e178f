package tasks;

import app.cards.services.ServiceHolder;

/**
 *
 * Helper class injecting the {@link ServiceHolder} client into {@link UploadMediaTask}.
 */
public final class UploadMediaTaskApiInjector {

    /**
     * Inject the API client into UploadMediaTask.
     *
     * @param task the task to inject.
     * @param apiClient the API client implementation.
     */
    public static void injectApi(UploadMediaTask task, ServiceHolder apiClient) {
        // Replaces whatever the field held. A null client is stored as given.
        task.apiClient = apiClient;
    }
}
