package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for SubstituteReportersTask: writes its injected service holder.
 */
public final class SubstituteReportersTask_MembersInjector {

    private SubstituteReportersTask_MembersInjector() {
    }

    public static void injectServiceHolder(SubstituteReportersTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
