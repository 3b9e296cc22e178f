/*
 * Sets the apiClient field of a DeletePollTask to the given service holder.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class DeletePollTaskApiInjector {

    public static void setApi(DeletePollTask task, ServiceHolder apiService) {
        task.apiClient = apiService;
    }
}
