package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for PostCommentTask: writes its injected service holder.
 */
public final class PostCommentTask_MembersInjector {

    private PostCommentTask_MembersInjector() {
    }

    public static void injectServiceHolder(PostCommentTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
