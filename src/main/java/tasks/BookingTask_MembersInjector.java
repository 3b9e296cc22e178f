package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for BookingTask: writes its injected service holder.
 */
public final class BookingTask_MembersInjector {

    private BookingTask_MembersInjector() {
    }

    public static void injectServiceHolder(BookingTask instance, ServiceHolder serviceHolder) {
        instance.apiService = serviceHolder;
    }
}
