/*
 * Writes a service holder straight into a MembersListTask's injected field, without going through
 * the app component.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class MembersTaskInjector {

    public static void injectApi(MembersListTask target, ServiceHolder api) {
        target.apiProvider = api;
    }
}
