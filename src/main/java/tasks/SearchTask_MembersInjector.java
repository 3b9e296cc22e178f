package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for SearchTask: writes its injected service holder.
 */
public final class SearchTask_MembersInjector {

    private SearchTask_MembersInjector() {
    }

    public static void injectServiceHolder(SearchTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
