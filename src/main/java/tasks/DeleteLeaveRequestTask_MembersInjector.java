package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DeleteLeaveRequestTask: writes its injected service holder.
 */
public final class DeleteLeaveRequestTask_MembersInjector {

    private DeleteLeaveRequestTask_MembersInjector() {
    }

    public static void injectServiceHolder(DeleteLeaveRequestTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
