package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FeedCardsLoadTask: writes its injected service holder.
 */
public final class FeedCardsLoadTask_MembersInjector {

    private FeedCardsLoadTask_MembersInjector() {
    }

    public static void injectServiceHolder(FeedCardsLoadTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
