package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FeedSyncTask: writes its injected service holder.
 */
public final class FeedSyncTask_MembersInjector {

    private FeedSyncTask_MembersInjector() {
    }

    public static void injectServiceHolder(FeedSyncTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
