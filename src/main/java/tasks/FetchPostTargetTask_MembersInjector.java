package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchPostTargetTask: writes its injected service holder.
 */
public final class FetchPostTargetTask_MembersInjector {

    private FetchPostTargetTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchPostTargetTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
