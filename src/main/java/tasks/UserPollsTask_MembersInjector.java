package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for UserPollsTask: writes its injected service holder.
 */
public final class UserPollsTask_MembersInjector {

    private UserPollsTask_MembersInjector() {
    }

    public static void injectServiceHolder(UserPollsTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
