package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FollowingListTask: writes its injected service holder.
 */
public final class FollowingListTask_MembersInjector {

    private FollowingListTask_MembersInjector() {
    }

    public static void injectServiceHolder(FollowingListTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
