/*
 * Sets the apiClient field of a FollowingListTask to the given service holder.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class FollowingListTaskApiInjector {

    public static void setApi(tasks.FollowingListTask task, ServiceHolder apiService) {
        task.apiClient = apiService;
    }
}
