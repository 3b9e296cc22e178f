package tasks;

import network.ApiService;

public final class RepostTaskInjector {

    /**
     * Replaces the service the constructor already injected from the component.
     */
    public static void injectApi(RepostTask target, ApiService api) {
        target.apiProvider = api;
    }
}
