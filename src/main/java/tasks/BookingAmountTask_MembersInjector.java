package tasks;

import app.cards.services.ServiceHolder;

/**
 * Dagger's members injector for BookingAmountTask: writes its injected service holder.
 */
public final class BookingAmountTask_MembersInjector {

    private BookingAmountTask_MembersInjector() {
    }

    public static void injectServiceHolder(BookingAmountTask instance, ServiceHolder serviceHolder) {
        instance.api = serviceHolder;
    }
}
