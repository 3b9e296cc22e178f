package tasks;

import network.ApiService;

public final class MembersTaskInjector {

    /**
     * Overwrites the apiProvider the constructor injected from the component.
     */
    public static void injectApi(MembersListTask target, ApiService api) {
        target.apiProvider = api;
    }
}
