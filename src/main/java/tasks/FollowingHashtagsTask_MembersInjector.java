package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FollowingHashtagsTask: writes its injected service holder.
 */
public final class FollowingHashtagsTask_MembersInjector {

    private FollowingHashtagsTask_MembersInjector() {
    }

    public static void injectServiceHolder(FollowingHashtagsTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
