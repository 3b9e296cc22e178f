/*
 * Writes a service holder straight into a FetchTemplatesTask's injected field, without going
 * through the app component.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class BookingTemplatesTaskInjector {

    public static void injectApi(FetchTemplatesTask target, ServiceHolder api) {
        target.apiProvider = api;
    }
}
