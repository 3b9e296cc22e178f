package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchPopularUsersTask: writes its injected service holder.
 */
public final class FetchPopularUsersTask_MembersInjector {

    private FetchPopularUsersTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchPopularUsersTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
