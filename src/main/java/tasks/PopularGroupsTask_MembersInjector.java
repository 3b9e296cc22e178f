package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for PopularGroupsTask: writes its injected service holder.
 */
public final class PopularGroupsTask_MembersInjector {

    private PopularGroupsTask_MembersInjector() {
    }

    public static void injectServiceHolder(PopularGroupsTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
