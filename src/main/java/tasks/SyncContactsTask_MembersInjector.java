package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for SyncContactsTask: writes its injected service holder.
 */
public final class SyncContactsTask_MembersInjector {

    private SyncContactsTask_MembersInjector() {
    }

    public static void injectServiceHolder(SyncContactsTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
