package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DeleteInnerCommentTask: writes its injected service holder.
 */
public final class DeleteInnerCommentTask_MembersInjector {

    private DeleteInnerCommentTask_MembersInjector() {
    }

    public static void injectServiceHolder(DeleteInnerCommentTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
