package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DeletePollTask: writes its injected service holder.
 */
public final class DeletePollTask_MembersInjector {

    private DeletePollTask_MembersInjector() {
    }

    public static void injectServiceHolder(DeletePollTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
