package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for DeactivateAccountTask: writes its injected service holder.
 */
public final class DeactivateAccountTask_MembersInjector {

    private DeactivateAccountTask_MembersInjector() {
    }

    public static void injectServiceHolder(DeactivateAccountTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
