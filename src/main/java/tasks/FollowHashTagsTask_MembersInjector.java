package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FollowHashTagsTask: writes its injected service holder.
 */
public final class FollowHashTagsTask_MembersInjector {

    private FollowHashTagsTask_MembersInjector() {
    }

    public static void injectServiceHolder(FollowHashTagsTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
