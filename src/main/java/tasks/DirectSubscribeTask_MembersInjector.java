package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DirectSubscribeTask: writes its injected service holder.
 */
public final class DirectSubscribeTask_MembersInjector {

    private DirectSubscribeTask_MembersInjector() {
    }

    public static void injectServiceHolder(DirectSubscribeTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
