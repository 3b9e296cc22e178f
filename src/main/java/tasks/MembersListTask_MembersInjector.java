package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for MembersListTask: writes its injected service holder.
 */
public final class MembersListTask_MembersInjector {

    private MembersListTask_MembersInjector() {
    }

    public static void injectServiceHolder(MembersListTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
