package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for BookingClientsTask: writes its injected service holder.
 */
public final class BookingClientsTask_MembersInjector {

    private BookingClientsTask_MembersInjector() {
    }

    public static void injectServiceHolder(BookingClientsTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
