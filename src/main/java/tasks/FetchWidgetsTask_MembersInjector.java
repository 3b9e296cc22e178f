package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchWidgetsTask: writes its injected service holder.
 */
public final class FetchWidgetsTask_MembersInjector {

    private FetchWidgetsTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchWidgetsTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
