package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for MetaSyncTask: writes its injected service holder.
 */
public final class MetaSyncTask_MembersInjector {

    private MetaSyncTask_MembersInjector() {
    }

    public static void injectServiceHolder(MetaSyncTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
