package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DiscoverFeedTask: writes its injected service holder.
 */
public final class DiscoverFeedTask_MembersInjector {

    private DiscoverFeedTask_MembersInjector() {
    }

    public static void injectServiceHolder(DiscoverFeedTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
