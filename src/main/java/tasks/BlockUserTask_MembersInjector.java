package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for BlockUserTask: writes its injected service holder.
 */
public final class BlockUserTask_MembersInjector {

    private BlockUserTask_MembersInjector() {
    }

    public static void injectServiceHolder(BlockUserTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
