/*
 * Writes a service holder straight into a BackgroundMusicTask's package-visible injected field,
 * without going through the app component.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class BackgroundMusicTaskInjector {

    public static void injectApi(BackgroundMusicTask target, ServiceHolder api) {
        target.apiProvider = api;
    }
}
