package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for FetchTemplatesTask: writes its injected service holder.
 */
public final class FetchTemplatesTask_MembersInjector {

    private FetchTemplatesTask_MembersInjector() {
    }

    public static void injectServiceHolder(FetchTemplatesTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
