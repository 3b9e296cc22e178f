package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchVerifiedPerformanceTask: writes its injected service holder.
 */
public final class FetchVerifiedPerformanceTask_MembersInjector {

    private FetchVerifiedPerformanceTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchVerifiedPerformanceTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
