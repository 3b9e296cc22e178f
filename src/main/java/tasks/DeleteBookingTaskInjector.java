/*
 * Writes a service holder straight into a DeleteBookingTask's public injected field, without going
 * through the app component.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class DeleteBookingTaskInjector {

    public static void injectApi(DeleteBookingTask target, ServiceHolder api) {
        target.apiProvider = api;
    }
}
