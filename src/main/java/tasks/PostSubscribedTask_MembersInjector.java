package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for PostSubscribedTask: writes its injected service holder.
 */
public final class PostSubscribedTask_MembersInjector {

    private PostSubscribedTask_MembersInjector() {
    }

    public static void injectServiceHolder(PostSubscribedTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
