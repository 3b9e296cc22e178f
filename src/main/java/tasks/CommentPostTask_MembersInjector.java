package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for CommentPostTask: writes its injected service holder.
 */
public final class CommentPostTask_MembersInjector {

    private CommentPostTask_MembersInjector() {
    }

    public static void injectServiceHolder(CommentPostTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
