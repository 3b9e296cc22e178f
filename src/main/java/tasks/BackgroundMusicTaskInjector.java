package tasks;

import network.ApiService;

public final class BackgroundMusicTaskInjector {

    /**
     * Replaces apiProvider after the constructor's own component injection has run.
     */
    public static void injectApi(BackgroundMusicTask target, ApiService api) {
        target.apiProvider = api;
    }
}
