package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for RepostTask: writes its injected service holder.
 */
public final class RepostTask_MembersInjector {

    private RepostTask_MembersInjector() {
    }

    public static void injectServiceHolder(RepostTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
