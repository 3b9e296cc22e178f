package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for CommentLikesSyncTask: writes its injected service holder.
 */
public final class CommentLikesSyncTask_MembersInjector {

    private CommentLikesSyncTask_MembersInjector() {
    }

    public static void injectServiceHolder(CommentLikesSyncTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
