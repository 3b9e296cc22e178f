package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchPopularTagsTask: writes its injected service holder.
 */
public final class FetchPopularTagsTask_MembersInjector {

    private FetchPopularTagsTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchPopularTagsTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
