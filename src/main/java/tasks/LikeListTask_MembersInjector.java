package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for LikeListTask: writes its injected service holder.
 */
public final class LikeListTask_MembersInjector {

    private LikeListTask_MembersInjector() {
    }

    public static void injectServiceHolder(LikeListTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
