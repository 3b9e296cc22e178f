/*
 * Writes a service holder straight into a RepostTask's public injected field, without going
 * through the app component.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class RepostTaskInjector {

    public static void injectApi(RepostTask target, ServiceHolder api) {
        target.apiProvider = api;
    }
}
