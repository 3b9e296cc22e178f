/*
 * Sets a PopularGroupsTask's apiService field to the given service holder.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class PopularGroupsApiInjector {

    public static void setApi(PopularGroupsTask task, ServiceHolder apiService) {
        task.apiService = apiService;
    }
}
