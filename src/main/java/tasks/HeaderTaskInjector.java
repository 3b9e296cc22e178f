/*
 * Writes a service holder straight into a HeaderTask's injected field, without going through the
 * app component.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class HeaderTaskInjector {

    public static void injectApi(HeaderTask target, ServiceHolder api) {
        target.apiProvider = api;
    }
}
