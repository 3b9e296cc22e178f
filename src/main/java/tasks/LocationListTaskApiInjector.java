/*
 * Assigns a service holder directly to a LocationListTask's apiService field, so the task receives
 * its service without going through the app component.
 */
package tasks;

import app.cards.services.ServiceHolder;

/**
 * Field-injection shim for {@link LocationListTask}.
 */
public final class LocationListTaskApiInjector {

    public static void injectApi(LocationListTask target, ServiceHolder api) {
        target.apiService = api;
    }
}
