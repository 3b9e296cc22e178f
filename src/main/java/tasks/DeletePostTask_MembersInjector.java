package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DeletePostTask: writes its injected service holder.
 */
public final class DeletePostTask_MembersInjector {

    private DeletePostTask_MembersInjector() {
    }

    public static void injectServiceHolder(DeletePostTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
