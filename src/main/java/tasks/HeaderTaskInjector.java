package tasks;

import network.ApiService;

public final class HeaderTaskInjector {

    /**
     * Replaces apiProvider already set by the constructor's component injection.
     */
    public static void injectApi(HeaderTask target, ApiService api) {
        target.apiProvider = api;
    }
}
