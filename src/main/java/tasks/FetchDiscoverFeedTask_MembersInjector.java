package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchDiscoverFeedTask: writes its injected service holder.
 */
public final class FetchDiscoverFeedTask_MembersInjector {

    private FetchDiscoverFeedTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchDiscoverFeedTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
