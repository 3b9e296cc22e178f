package tasks;

import network.ApiService;

public final class CardLoadTaskInjector {

    public static void injectApi(LoadCardDataTask target, ApiService api) {
        // Replaces the apiProvider the constructor obtained from the component.
        target.apiProvider = api;
    }
}
