package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for IvsBroadcastTask: writes its injected service holder.
 */
public final class IvsBroadcastTask_MembersInjector {

    private IvsBroadcastTask_MembersInjector() {
    }

    public static void injectServiceHolder(IvsBroadcastTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
