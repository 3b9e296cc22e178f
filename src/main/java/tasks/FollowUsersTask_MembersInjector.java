package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FollowUsersTask: writes its injected service holder.
 */
public final class FollowUsersTask_MembersInjector {

    private FollowUsersTask_MembersInjector() {
    }

    public static void injectServiceHolder(FollowUsersTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
