package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FeedRefreshTask: writes its injected service holder.
 */
public final class FeedRefreshTask_MembersInjector {

    private FeedRefreshTask_MembersInjector() {
    }

    public static void injectServiceHolder(FeedRefreshTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
