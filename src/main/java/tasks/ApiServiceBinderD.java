/*
 * Writes the given service holder into an AdvertisementListTask's api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ApiServiceBinderD {
    public static void inject(AdvertisementListTask target, ServiceHolder apiService) {
        target.api = apiService;
    }
}
