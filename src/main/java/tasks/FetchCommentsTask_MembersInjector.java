package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchCommentsTask: writes its injected service holder.
 */
public final class FetchCommentsTask_MembersInjector {

    private FetchCommentsTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchCommentsTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
