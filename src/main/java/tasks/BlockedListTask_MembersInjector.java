package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for BlockedListTask: writes its injected service holder.
 */
public final class BlockedListTask_MembersInjector {

    private BlockedListTask_MembersInjector() {
    }

    public static void injectServiceHolder(BlockedListTask instance, ServiceHolder serviceHolder) {
        instance.apiProvider = serviceHolder;
    }
}
