package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DeleteCommentTask: writes its injected service holder.
 */
public final class DeleteCommentTask_MembersInjector {

    private DeleteCommentTask_MembersInjector() {
    }

    public static void injectServiceHolder(DeleteCommentTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
