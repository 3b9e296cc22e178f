/*
 * Writes the given service holder into a DeleteAccountTask's api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ApiServiceBinderC {
    public static void inject(DeleteAccountTask target, ServiceHolder apiService) {
        target.api = apiService;
    }
}
