package tasks;

import network.ApiService;

public final class DeleteBookingTaskInjector {

    /**
     * Overwrites the component-injected apiProvider on an already constructed task.
     */
    public static void injectApi(DeleteBookingTask target, ApiService api) {
        target.apiProvider = api;
    }
}
