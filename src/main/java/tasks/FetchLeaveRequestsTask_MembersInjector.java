package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchLeaveRequestsTask: writes its injected service holder.
 */
public final class FetchLeaveRequestsTask_MembersInjector {

    private FetchLeaveRequestsTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchLeaveRequestsTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
