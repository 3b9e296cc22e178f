/*
 * Writes the given service holder into a LikeListTask's api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ApiServiceBinderA {
    public static void inject(LikeListTask target, ServiceHolder apiService) {
        target.api = apiService;
    }
}
