package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FollowersFetchTask: writes its injected service holder.
 */
public final class FollowersFetchTask_MembersInjector {

    private FollowersFetchTask_MembersInjector() {
    }

    public static void injectServiceHolder(FollowersFetchTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
