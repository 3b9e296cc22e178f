package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for HeaderTask: writes its injected service holder.
 */
public final class HeaderTask_MembersInjector {

    private HeaderTask_MembersInjector() {
    }

    public static void injectServiceHolder(HeaderTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
