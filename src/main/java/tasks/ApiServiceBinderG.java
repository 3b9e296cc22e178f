/*
 * Writes the given service holder into a FeedCardsLoadTask's apiService field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ApiServiceBinderG {
    public static void inject(FeedCardsLoadTask target, ServiceHolder apiService) {
        target.apiService = apiService;
    }
}
