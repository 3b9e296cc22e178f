package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for LeaveRequestTask: writes its injected service holder.
 */
public final class LeaveRequestTask_MembersInjector {

    private LeaveRequestTask_MembersInjector() {
    }

    public static void injectServiceHolder(LeaveRequestTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
