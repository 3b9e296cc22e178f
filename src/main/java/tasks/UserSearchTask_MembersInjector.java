package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for UserSearchTask: writes its injected service holder.
 */
public final class UserSearchTask_MembersInjector {

    private UserSearchTask_MembersInjector() {
    }

    public static void injectServiceHolder(UserSearchTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
