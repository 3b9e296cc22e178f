/*
 * Sets a MetaSyncTask's apiService field to the given service holder.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class MetaSyncApiInjector {

    public static void setApi(MetaSyncTask task, ServiceHolder apiService) {
        task.apiService = apiService;
    }
}
