package tasks;

import network.ApiService;

/**
 * Field-injection shim for {@link LocationListTask}.
 */
public final class FollowTaskInjector {

    /**
     * Sets apiService directly; a null api is stored as given.
     */
    public static void injectApi(LocationListTask target, ApiService api) {
        target.apiService = api;
    }
}
