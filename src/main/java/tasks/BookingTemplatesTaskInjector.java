package tasks;

import network.ApiService;

public final class BookingTemplatesTaskInjector {

    public static void injectApi(FetchTemplatesTask target, ApiService api) {
        // Sets apiProvider directly, replacing the instance injected in the constructor.
        target.apiProvider = api;
    }
}
