/*
 * Writes the given service holder into a DiscoverFeedTask's apiService field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ApiServiceBinderE {
    public static void inject(DiscoverFeedTask target, ServiceHolder apiService) {
        target.apiService = apiService;
    }
}
