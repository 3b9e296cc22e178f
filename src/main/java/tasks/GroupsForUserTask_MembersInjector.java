package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for GroupsForUserTask: writes its injected service holder.
 */
public final class GroupsForUserTask_MembersInjector {

    private GroupsForUserTask_MembersInjector() {
    }

    public static void injectServiceHolder(GroupsForUserTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
