package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchInnerCommentsTask: writes its injected service holder.
 */
public final class FetchInnerCommentsTask_MembersInjector {

    private FetchInnerCommentsTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchInnerCommentsTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
