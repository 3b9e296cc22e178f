package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchRepliesTask: writes its injected service holder.
 */
public final class FetchRepliesTask_MembersInjector {

    private FetchRepliesTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchRepliesTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
