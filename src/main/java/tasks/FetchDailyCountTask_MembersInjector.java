package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchDailyCountTask: writes its injected service holder.
 */
public final class FetchDailyCountTask_MembersInjector {

    private FetchDailyCountTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchDailyCountTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
