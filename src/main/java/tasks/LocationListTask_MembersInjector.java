package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for LocationListTask: writes its injected service holder.
 */
public final class LocationListTask_MembersInjector {

    private LocationListTask_MembersInjector() {
    }

    public static void injectServiceHolder(LocationListTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
