package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for UpdateLocationTask: writes its injected service holder.
 */
public final class UpdateLocationTask_MembersInjector {

    private UpdateLocationTask_MembersInjector() {
    }

    public static void injectServiceHolder(UpdateLocationTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
