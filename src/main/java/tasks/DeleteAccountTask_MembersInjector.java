package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DeleteAccountTask: writes its injected service holder.
 */
public final class DeleteAccountTask_MembersInjector {

    private DeleteAccountTask_MembersInjector() {
    }

    public static void injectServiceHolder(DeleteAccountTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
