/*
 * Sets the apiClient field of a UserPollsTask to the given service holder.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class UserPollsTaskApiInjector {

    public static void setApi(UserPollsTask task, ServiceHolder apiService) {
        task.apiClient = apiService;
    }
}
