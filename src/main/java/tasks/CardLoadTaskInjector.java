/*
 * Writes a service holder straight into a LoadCardDataTask's injected field, without going through
 * the app component.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class CardLoadTaskInjector {

    public static void injectApi(LoadCardDataTask target, ServiceHolder api) {
        target.apiProvider = api;
    }
}
