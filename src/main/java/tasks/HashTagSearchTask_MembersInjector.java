package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for HashTagSearchTask: writes its injected service holder.
 */
public final class HashTagSearchTask_MembersInjector {

    private HashTagSearchTask_MembersInjector() {
    }

    public static void injectServiceHolder(HashTagSearchTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
