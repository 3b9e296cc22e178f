package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for LoadCardTask: writes its injected service holder.
 */
public final class LoadCardTask_MembersInjector {

    private LoadCardTask_MembersInjector() {
    }

    public static void injectServiceHolder(LoadCardTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
