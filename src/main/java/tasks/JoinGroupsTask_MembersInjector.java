package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for JoinGroupsTask: writes its injected service holder.
 */
public final class JoinGroupsTask_MembersInjector {

    private JoinGroupsTask_MembersInjector() {
    }

    public static void injectServiceHolder(JoinGroupsTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
