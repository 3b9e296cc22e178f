package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for BookingsTask: writes its injected service holder.
 */
public final class BookingsTask_MembersInjector {

    private BookingsTask_MembersInjector() {
    }

    public static void injectServiceHolder(BookingsTask instance, ServiceHolder serviceHolder) {
        instance.apiClient = serviceHolder;
    }
}
