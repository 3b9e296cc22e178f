package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for RateMonitorTask: writes its injected service holder.
 */
public final class RateMonitorTask_MembersInjector {

    private RateMonitorTask_MembersInjector() {
    }

    public static void injectServiceHolder(RateMonitorTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
